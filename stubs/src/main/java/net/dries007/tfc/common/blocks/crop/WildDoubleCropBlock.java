// Stand-in for TFC's WildDoubleCropBlock: a two-block-tall wild crop, halves told apart by PART.
package net.dries007.tfc.common.blocks.crop;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class WildDoubleCropBlock extends WildCropBlock {
    public static final EnumProperty<DoubleCropBlock.Part> PART = DoubleCropBlock.PART;

    public WildDoubleCropBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART);
    }
}
