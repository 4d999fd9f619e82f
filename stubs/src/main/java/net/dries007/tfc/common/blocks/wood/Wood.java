// Stand-in for TFC's Wood: the wood types and the blocks made of each.
package net.dries007.tfc.common.blocks.wood;

public enum Wood {
    OAK;

    public enum BlockType {
        BARREL
    }
}
