// Stand-in for Firmalife's SprinklerBlockEntity: a greenhouse sprinkler and its search for fluid through the pipes.
package com.eerussianguy.firmalife.common.blockentities;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import com.eerussianguy.firmalife.common.blocks.greenhouse.GreenhousePortBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.SprinklerPipeBlock;
import com.eerussianguy.firmalife.config.FLConfig;
import net.dries007.tfc.common.blocks.DirectionPropertyBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import org.jetbrains.annotations.Nullable;

public class SprinklerBlockEntity extends BlockEntity {
    private boolean valid;

    public SprinklerBlockEntity(BlockPos pos, BlockState state) {
        super(FLBlockEntities.SPRINKLER, pos, state);
    }

    // Whether the greenhouse it stands in was found valid by its climate check.
    public boolean isValid() {
        return valid;
    }

    public void setValid(Level level, BlockPos pos, boolean valid, int tier, ClimateType climate) {
        this.valid = valid;
        setChanged();
    }

    /**
     * The fluid a sprinkler at pos draws from its pipeDirection side: water when the pipes connected
     * there (with usePipesForSprinklers off, just the block there) reach an irrigation tank whose
     * pumping station below is pumping; otherwise null. The tank is refilled as long as its pump runs,
     * so drawing (drain) leaves it unchanged.
     */
    @Nullable
    public static Fluid searchForFluid(Level level, BlockPos pos, Direction pipeDirection, boolean drain) {
        BlockPos start = pos.relative(pipeDirection);
        if (!FLConfig.SERVER.usePipesForSprinklers.get()) {
            return isFedTank(level, start) ? Fluids.WATER : null;
        }
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        ArrayDeque<Direction> entries = new ArrayDeque<>();
        queue.add(start.immutable());
        entries.add(pipeDirection.getOpposite());
        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            Direction entry = entries.poll();
            if (isFedTank(level, current)) {
                return Fluids.WATER;
            }
            BlockState state = level.getBlockState(current);
            // A pipe or port is followed only when it opens toward the side it was reached from.
            if (!opensTo(state, entry) || !visited.add(current)) {
                continue;
            }
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                Block nextBlock = level.getBlockState(next).getBlock();
                // Pipes of two different kinds do not join.
                boolean mixed = state.getBlock() instanceof SprinklerPipeBlock && nextBlock instanceof SprinklerPipeBlock && nextBlock != state.getBlock();
                if (direction != entry && opensTo(state, direction) && !mixed) {
                    queue.add(next.immutable());
                    entries.add(direction.getOpposite());
                }
            }
        }
        return null;
    }

    private static boolean opensTo(BlockState state, Direction side) {
        if (state.getBlock() instanceof SprinklerPipeBlock) {
            return state.getValue(DirectionPropertyBlock.getProperty(side));
        }
        return state.getBlock() instanceof GreenhousePortBlock && state.getValue(GreenhousePortBlock.AXIS) == side.getAxis();
    }

    private static boolean isFedTank(Level level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() == FLBlocks.IRRIGATION_TANK.get()
            && level.getBlockEntity(pos.below()) instanceof PumpingStationBlockEntity pump && pump.isPumping();
    }
}
