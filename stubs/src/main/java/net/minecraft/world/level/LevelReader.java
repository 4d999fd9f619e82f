// Stand-in for Minecraft's LevelReader: a readable world with build height limits.
package net.minecraft.world.level;

public interface LevelReader extends BlockAndTintGetter {
    int getMaxBuildHeight();
}
