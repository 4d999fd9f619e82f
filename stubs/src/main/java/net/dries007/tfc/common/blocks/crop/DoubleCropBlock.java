// Stand-in for TFC's DoubleCropBlock: a crop two blocks tall, its halves told apart by PART.
package net.dries007.tfc.common.blocks.crop;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoubleCropBlock extends CropBlock {
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    public DoubleCropBlock(Properties properties, Supplier<? extends Block> dead) {
        super(properties, dead);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(PART);
    }

    public enum Part implements StringRepresentable {
        BOTTOM, TOP;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
