// Stand-in for Firmalife's AbstractSprinklerBlock: a sprinkler that draws fluid from one side and waters an area.
package com.eerussianguy.firmalife.common.blocks.greenhouse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.eerussianguy.firmalife.common.blockentities.SprinklerBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractSprinklerBlock extends Block implements EntityBlock {
    private final Direction drawDirection;
    private final Function<BlockPos, Iterable<BlockPos>> pathMaker;

    // A sprinkler draws from above (ceiling) or below (floor) and sprays the other way: the 5x5
    // squares of the four layers beyond it, two blocks out to each side.
    protected AbstractSprinklerBlock(Properties properties, Direction drawDirection) {
        super(properties);
        this.drawDirection = drawDirection;
        int step = drawDirection == Direction.UP ? -1 : 1;
        this.pathMaker = pos -> {
            List<BlockPos> path = new ArrayList<>();
            for (int layer = 1; layer <= 4; layer++) {
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        path.add(pos.offset(dx, step * layer, dz));
                    }
                }
            }
            return path;
        };
    }

    Direction drawDirection() {
        return drawDirection;
    }

    public Function<BlockPos, Iterable<BlockPos>> getPathMaker() {
        return pathMaker;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SprinklerBlockEntity(pos, state);
    }
}
