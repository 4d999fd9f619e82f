// Stand-in for TFC's WildCropBlock: a crop growing wild, not planted.
package net.dries007.tfc.common.blocks.crop;

import net.minecraft.world.level.block.Block;

public class WildCropBlock extends Block {
    public WildCropBlock(Properties properties) {
        super(properties);
    }
}
