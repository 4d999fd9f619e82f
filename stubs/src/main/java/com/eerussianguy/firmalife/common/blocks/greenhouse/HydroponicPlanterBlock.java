// Stand-in for Firmalife's HydroponicPlanterBlock: a planter fed by the pipe it sits on.
package com.eerussianguy.firmalife.common.blocks.greenhouse;

import com.eerussianguy.firmalife.common.blockentities.HydroponicPlanterBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HydroponicPlanterBlock extends LargePlanterBlock {
    public HydroponicPlanterBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HydroponicPlanterBlockEntity(pos, state);
    }
}
