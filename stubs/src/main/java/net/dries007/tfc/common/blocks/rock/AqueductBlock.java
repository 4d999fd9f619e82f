// Stand-in for TFC's AqueductBlock: a stone channel connecting to aqueducts beside it and holding a water fluid.
package net.dries007.tfc.common.blocks.rock;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;

public class AqueductBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    /** The fluid the channel holds, kept in the block state. */
    public static final EnumProperty<Liquid> FLUID = EnumProperty.create("fluid", Liquid.class);

    public AqueductBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
            .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false)
            .setValue(FLUID, Liquid.EMPTY));
    }

    /** Fills an empty channel with a fluid it can carry; false when full already or the fluid is not carried. */
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        Liquid liquid = Liquid.of(BuiltInRegistries.FLUID.getKey(fluidState.getType()));
        if (state.getValue(FLUID) != Liquid.EMPTY || liquid == null || liquid == Liquid.EMPTY) {
            return false;
        }
        level.setBlock(pos, state.setValue(FLUID, liquid), Block.UPDATE_ALL);
        return true;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return BuiltInRegistries.FLUID.get(state.getValue(FLUID).id).defaultFluidState();
    }

    /** A channel joins the aqueducts already beside it when it is placed. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        BlockState connected = state;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            connected = connect(connected, side, level.getBlockState(pos.relative(side)));
        }
        if (connected != state) {
            level.setBlock(pos, connected, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction side, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return side.getAxis().isHorizontal() ? connect(state, side, neighbor) : state;
    }

    private static BlockState connect(BlockState state, Direction side, BlockState neighbor) {
        BooleanProperty property = switch (side) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
        return state.setValue(property, neighbor.getBlock() instanceof AqueductBlock);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HorizontalDirectionalBlock.FACING, NORTH, EAST, SOUTH, WEST, FLUID);
    }

    /** The fluids an aqueduct can carry: none, water or salt water. */
    public enum Liquid implements StringRepresentable {
        EMPTY("minecraft:empty"), WATER("minecraft:water"), SALT_WATER("tfc:salt_water");

        private final ResourceLocation id;

        Liquid(String id) {
            this.id = ResourceLocation.parse(id);
        }

        static Liquid of(ResourceLocation id) {
            for (Liquid liquid : values()) {
                if (liquid.id.equals(id)) {
                    return liquid;
                }
            }
            return null;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
