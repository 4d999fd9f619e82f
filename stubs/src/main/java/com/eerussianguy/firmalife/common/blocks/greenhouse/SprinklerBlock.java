// Stand-in for Firmalife's SprinklerBlock: the ceiling sprinkler, fed from above, watering below.
package com.eerussianguy.firmalife.common.blocks.greenhouse;

import net.minecraft.core.Direction;

public class SprinklerBlock extends AbstractSprinklerBlock {
    public SprinklerBlock(Properties properties) {
        super(properties, Direction.UP);
    }
}
