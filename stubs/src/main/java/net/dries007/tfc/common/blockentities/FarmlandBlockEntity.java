// Stand-in for TFC's FarmlandBlockEntity: the nutrients of one farmland block.
package net.dries007.tfc.common.blockentities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FarmlandBlockEntity extends BlockEntity implements IFarmland {
    private final Map<NutrientType, Float> nutrients = new EnumMap<>(NutrientType.class);

    public FarmlandBlockEntity(BlockPos pos, BlockState state) {
        super(TFCBlockEntities.FARMLAND, pos, state);
    }

    @Override
    public float getNutrient(NutrientType type) {
        return nutrients.getOrDefault(type, 0.0F);
    }

    @Override
    public void setNutrient(NutrientType type, float value) {
        nutrients.put(type, Mth.clamp(value, 0.0F, 1.0F));
        setChanged();
    }

    public enum NutrientType {
        NITROGEN, PHOSPHOROUS, POTASSIUM
    }
}
