// Stand-in for Minecraft's BlockAndTintGetter: a block getter the client renders from (light and tint come from the host).
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
