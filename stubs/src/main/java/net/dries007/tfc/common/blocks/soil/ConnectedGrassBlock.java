// Stand-in for TFC's ConnectedGrassBlock: grass over a soil, which knows the dirt it turns back into.
package net.dries007.tfc.common.blocks.soil;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ConnectedGrassBlock extends Block {
    private final Supplier<? extends Block> dirt;

    public ConnectedGrassBlock(Properties properties, Supplier<? extends Block> dirt) {
        super(properties);
        this.dirt = dirt;
    }

    public BlockState getDirt() {
        return dirt.get().defaultBlockState();
    }
}
