// Stand-in for Firmalife's LargePlanterBlockEntity: a planter holding nitrogen, phosphorous and potassium like TFC farmland.
package com.eerussianguy.firmalife.common.blockentities;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity.NutrientType;
import net.dries007.tfc.common.blockentities.IFarmland;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LargePlanterBlockEntity extends BlockEntity implements IFarmland {
    private final float[] nutrients = new float[NutrientType.values().length];

    public LargePlanterBlockEntity(BlockPos pos, BlockState state) {
        this(FLBlockEntities.LARGE_PLANTER, pos, state);
    }

    protected LargePlanterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public float getNutrient(NutrientType type) {
        return nutrients[type.ordinal()];
    }

    // Each nutrient stays within 0..1.
    @Override
    public void setNutrient(NutrientType type, float value) {
        nutrients[type.ordinal()] = Math.max(0, Math.min(1, value));
        setChanged();
    }
}
