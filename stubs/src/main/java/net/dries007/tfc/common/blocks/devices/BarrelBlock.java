// Stand-in for TFC's BarrelBlock: a sealable wooden barrel whose block entity holds fluid.
package net.dries007.tfc.common.blocks.devices;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlock extends SealableDeviceBlock implements EntityBlock {
    public BarrelBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BarrelBlockEntity(pos, state);
    }
}
