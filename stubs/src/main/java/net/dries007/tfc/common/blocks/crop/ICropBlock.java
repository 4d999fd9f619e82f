// Stand-in for TFC's ICropBlock: a planted crop that can die.
package net.dries007.tfc.common.blocks.crop;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface ICropBlock {
    /** Replaces the crop with its dead crop; fullyGrown becomes the dead crop's MATURE. */
    void die(Level level, BlockPos pos, BlockState state, boolean fullyGrown);
}
