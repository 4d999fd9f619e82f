// Stand-in for TFC's CropHelpers: how much a soil scales the nutrients it receives.
package net.dries007.tfc.common.blocks.crop;

import java.util.Map;
import java.util.function.Supplier;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class CropHelpers {
    private CropHelpers() {}

    /** By soil variant: mollisol is the richest soil, oxisol the poorest; anything else is neutral (1). */
    public static float getSoilModifier(BlockState state) {
        for (Map<SoilBlockType.Variant, Supplier<Block>> variants : TFCBlocks.SOIL.values()) {
            for (Map.Entry<SoilBlockType.Variant, Supplier<Block>> entry : variants.entrySet()) {
                if (state.is(entry.getValue().get())) {
                    return switch (entry.getKey()) {
                        case MOLLISOL -> 1.25F;
                        case ALFISOL -> 1.0F;
                        case OXISOL -> 0.75F;
                    };
                }
            }
        }
        return 1.0F;
    }
}
