// Stand-in for Firmalife's HydroponicPlanterBlockEntity: a large planter fed by the pipe below it.
package com.eerussianguy.firmalife.common.blockentities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HydroponicPlanterBlockEntity extends LargePlanterBlockEntity {
    public HydroponicPlanterBlockEntity(BlockPos pos, BlockState state) {
        super(FLBlockEntities.HYDROPONIC_PLANTER, pos, state);
    }
}
