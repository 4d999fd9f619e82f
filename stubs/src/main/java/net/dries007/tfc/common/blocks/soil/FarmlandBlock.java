// Stand-in for TFC's FarmlandBlock: tilled soil whose block entity keeps its nutrients.
package net.dries007.tfc.common.blocks.soil;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FarmlandBlock extends Block implements EntityBlock {
    public FarmlandBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FarmlandBlockEntity(pos, state);
    }
}
