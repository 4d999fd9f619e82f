// Stand-in for Firmalife's FloorSprinklerBlock: fed from below, watering above.
package com.eerussianguy.firmalife.common.blocks.greenhouse;

import net.minecraft.core.Direction;

public class FloorSprinklerBlock extends AbstractSprinklerBlock {
    public FloorSprinklerBlock(Properties properties) {
        super(properties, Direction.DOWN);
    }
}
