// Stand-in for TFC's SealableDeviceBlock: a device that can be sealed shut (SEALED).
package net.dries007.tfc.common.blocks.devices;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class SealableDeviceBlock extends Block {
    public static final BooleanProperty SEALED = BooleanProperty.create("sealed");

    protected SealableDeviceBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SEALED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SEALED);
    }
}
