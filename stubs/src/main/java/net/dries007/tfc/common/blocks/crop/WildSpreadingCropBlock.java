// Stand-in for TFC's WildSpreadingCropBlock: a wild crop with fruit blocks beside it.
package net.dries007.tfc.common.blocks.crop;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

public class WildSpreadingCropBlock extends WildCropBlock {
    private final Supplier<? extends Block> fruit;

    public WildSpreadingCropBlock(Properties properties, Supplier<? extends Block> fruit) {
        super(properties);
        this.fruit = fruit;
    }

    public Block getFruit() {
        return fruit.get();
    }
}
