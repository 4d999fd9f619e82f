// Stand-in for Firmalife's SprinklerPipeBlock: a pipe with one connection property per direction.
package com.eerussianguy.firmalife.common.blocks.greenhouse;

import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import net.dries007.tfc.common.blocks.DirectionPropertyBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class SprinklerPipeBlock extends Block implements DirectionPropertyBlock {
    public SprinklerPipeBlock(Properties properties) {
        super(properties);
        registerDefaultState(DirectionPropertyBlock.setAllDirections(stateDefinition.any(), false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PROPERTIES);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state.setValue(DirectionPropertyBlock.getProperty(direction), connectsTo(neighborState, direction));
    }

    // Joins pipes of its own kind, ports along their axis, irrigation tanks, hydroponic planters on top,
    // and sprinklers on the side they draw from (a ceiling sprinkler below, a floor sprinkler above).
    private boolean connectsTo(BlockState neighbor, Direction direction) {
        Block block = neighbor.getBlock();
        if (block instanceof AbstractSprinklerBlock sprinkler) {
            return direction == sprinkler.drawDirection().getOpposite();
        }
        return block == this || block == FLBlocks.IRRIGATION_TANK.get()
            || block instanceof GreenhousePortBlock && neighbor.getValue(GreenhousePortBlock.AXIS) == direction.getAxis()
            || block instanceof HydroponicPlanterBlock && direction == Direction.UP;
    }
}
