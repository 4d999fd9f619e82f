// Stand-in for TFC's DirectionPropertyBlock: one boolean connection property per direction.
package net.dries007.tfc.common.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public interface DirectionPropertyBlock {
    // Indexed by Direction.get3DDataValue(): down, up, north, south, west, east.
    BooleanProperty[] PROPERTIES = {BlockStateProperties.DOWN, BlockStateProperties.UP, BlockStateProperties.NORTH,
        BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.EAST};

    static BooleanProperty getProperty(Direction direction) {
        return PROPERTIES[direction.get3DDataValue()];
    }

    static BlockState setAllDirections(BlockState state, boolean value) {
        for (BooleanProperty property : PROPERTIES) {
            state = state.setValue(property, value);
        }
        return state;
    }
}
