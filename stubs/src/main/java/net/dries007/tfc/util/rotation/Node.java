// Stand-in for TFC's rotation Node: a block's place in a mechanical network, holding the rotation it receives.
package net.dries007.tfc.util.rotation;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;

public class Node {
    private @Nullable Rotation rotation;

    /** The network (id) turns this node from sourceDirection with the given rotation. */
    public void update(long networkId, Direction sourceDirection, Rotation rotation) {
        this.rotation = rotation;
    }

    public @Nullable Rotation rotation() {
        return rotation;
    }
}
