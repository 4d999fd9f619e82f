/*
 * Maps the block under a crop to a growth multiplier by its registry path, falling back to the
 * neutral 1.0 when nothing matches.
 */
package com.brararen.tfcfertigation.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class SoilModifierHelper {
    private SoilModifierHelper() {}

    private static final float VERY_RICH = 1.2F;
    private static final float RICH = 1.1F;
    private static final float NORMAL = 1.0F;
    private static final float VERY_POOR = 0.8F;

    // Multiplier for the farmland soil type under a crop, chosen by the block's registry path.
    public static float get(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // A block with no registry key gets the neutral multiplier instead of failing.
        if (id == null) return NORMAL;

        // Only the path is compared, not the namespace, so "farmland/silt" from any namespace
        // gives 1.1.
        switch (id.getPath()) {
            case "farmland/sandy_loam":
                return VERY_POOR;
            case "farmland/silty_loam":
                return VERY_RICH;
            case "farmland/silt":
                return RICH;
            // Any other path, including other farmland soils, keeps 1.0.
            default:
                return NORMAL;
        }
    }
}
