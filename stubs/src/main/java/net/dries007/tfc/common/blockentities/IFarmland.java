// Stand-in for TFC's IFarmland: a block entity holding N/P/K nutrients in 0..1.
package net.dries007.tfc.common.blockentities;

import net.dries007.tfc.client.particle.TFCParticles;
import net.dries007.tfc.util.data.Fertilizer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public interface IFarmland {
    float getNutrient(FarmlandBlockEntity.NutrientType type);

    void setNutrient(FarmlandBlockEntity.NutrientType type, float value);

    /** Adds each of the fertilizer's nutrients times factor; setNutrient keeps them in 0..1. */
    default void addNutrients(Fertilizer fertilizer, float factor) {
        addNutrient(FarmlandBlockEntity.NutrientType.NITROGEN, fertilizer.nitrogen() * factor);
        addNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS, fertilizer.phosphorus() * factor);
        addNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM, fertilizer.potassium() * factor);
    }

    private void addNutrient(FarmlandBlockEntity.NutrientType type, float amount) {
        setNutrient(type, getNutrient(type) + amount);
    }

    /** True when no nutrient can be raised any further. */
    default boolean isMaxedOut() {
        for (FarmlandBlockEntity.NutrientType type : FarmlandBlockEntity.NutrientType.values()) {
            if (getNutrient(type) < 1.0F) {
                return false;
            }
        }
        return true;
    }

    /** Shows one particle burst per nutrient the fertilizer carries, just above pos. */
    static void addNutrientParticles(ServerLevel level, BlockPos pos, Fertilizer fertilizer) {
        float[] amounts = {fertilizer.nitrogen(), fertilizer.phosphorus(), fertilizer.potassium()};
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0.0F) {
                level.sendParticles(TFCParticles.NUTRIENTS[i], pos.getX() + 0.5D, pos.getY() + 0.2D, pos.getZ() + 0.5D,
                    Math.max(1, Math.round(amounts[i] * 10)), 0.3D, 0.1D, 0.3D, 0.0D);
            }
        }
    }
}
