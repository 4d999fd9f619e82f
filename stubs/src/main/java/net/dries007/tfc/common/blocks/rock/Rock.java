// Stand-in for TFC's Rock: the rock types and the blocks made of each.
package net.dries007.tfc.common.blocks.rock;

public enum Rock {
    SHALE;

    public enum BlockType {
        AQUEDUCT
    }
}
