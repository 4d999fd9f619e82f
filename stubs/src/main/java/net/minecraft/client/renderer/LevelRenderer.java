// Stand-in for Minecraft's LevelRenderer: the light a world position is drawn with.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    // The stand-in world has no light engine: everywhere is open sky (sky light 15, block light 0).
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return 15 << 20;
    }
}
