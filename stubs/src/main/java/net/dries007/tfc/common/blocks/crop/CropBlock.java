// Stand-in for TFC's CropBlock: a planted crop growing through an "age" property, dying into a dead crop.
package net.dries007.tfc.common.blocks.crop;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block implements ICropBlock {
    private static final IntegerProperty AGE = IntegerProperty.create("age", 0, 4);
    private final Supplier<? extends Block> dead;

    public CropBlock(Properties properties, Supplier<? extends Block> dead) {
        super(properties);
        this.dead = dead;
    }

    public IntegerProperty getAgeProperty() {
        return AGE;
    }

    public int getMaxAge() {
        return 4;
    }

    @Override
    public void die(Level level, BlockPos pos, BlockState state, boolean fullyGrown) {
        level.setBlock(pos, dead.get().defaultBlockState().setValue(DeadCropBlock.MATURE, fullyGrown), Block.UPDATE_ALL);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(getAgeProperty());
    }
}
