// Stand-in for TFC's SpreadingCropBlock: a crop that grows fruit blocks beside itself.
package net.dries007.tfc.common.blocks.crop;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

public class SpreadingCropBlock extends CropBlock {
    private final Supplier<? extends Block> fruit;

    public SpreadingCropBlock(Properties properties, Supplier<? extends Block> dead, Supplier<? extends Block> fruit) {
        super(properties, dead);
        this.fruit = fruit;
    }

    public Block getFruit() {
        return fruit.get();
    }
}
