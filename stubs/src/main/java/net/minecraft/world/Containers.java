// Stand-in for Minecraft's Containers: dropping an item stack into the level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** Spawns the stack within the block at x/y/z, in random portions of 10 to 30 items. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            double dx = Math.floor(x) + 0.125D + level.random.nextDouble() * 0.75D;
            double dy = Math.floor(y) + level.random.nextDouble() * 0.75D;
            double dz = Math.floor(z) + 0.125D + level.random.nextDouble() * 0.75D;
            // Each portion is spawned without the small random velocity that Minecraft gives it.
            level.addFreshEntity(new ItemEntity(level, dx, dy, dz, stack.split(level.random.nextInt(21) + 10)));
        }
    }
}
