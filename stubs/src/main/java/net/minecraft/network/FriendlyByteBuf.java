// Stand-in for Minecraft's FriendlyByteBuf: values written in order and read back in the same order.
package net.minecraft.network;

import net.minecraft.core.BlockPos;

import java.util.ArrayDeque;

public class FriendlyByteBuf {
    /**
     * Reading a different type than was written throws ClassCastException here, unlike Minecraft's
     * byte buffer.
     */
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        values.add(pos.immutable());
        return this;
    }

    public BlockPos readBlockPos() {
        return (BlockPos) values.remove();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        values.add(value);
        return this;
    }

    public int readVarInt() {
        return (Integer) values.remove();
    }
}
