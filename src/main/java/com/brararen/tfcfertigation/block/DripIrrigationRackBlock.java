/*
 * Models a rack as a vertical column of this one block, told apart by block-state properties:
 * placement needs a free space above, setPlacedBy puts the head there, and structure rules, leg
 * adding, drops and removal are handed to DripRackStructureHelper. Only the base part gets a block
 * entity, and it ticks on the server alone. A neighbour change that leaves a part incomplete
 * schedules a one-tick recheck that removes it if it is still incomplete. Clicks and comparators
 * on any part reach the rack through the helper's lookup of its block entity.
 */
package com.brararen.tfcfertigation.block;

import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.driprack.DripRackCoordinator;
import com.brararen.tfcfertigation.driprack.DripRackStatusResolver;
import com.brararen.tfcfertigation.driprack.DripRackStructureHelper;
import com.brararen.tfcfertigation.registry.ModBlockEntities;
import com.brararen.tfcfertigation.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A drip irrigation rack column: a BASE holding the block entity, any number of LEGs and a HEAD,
 * whose structure rules live in DripRackStructureHelper.
 */
public final class DripIrrigationRackBlock extends Block implements EntityBlock {
    /**
     * Which section of the column this block is; code here reads it through resolvePart, so the
     * helper decides what a state counts as.
     */
    public static final EnumProperty<DripIrrigationRackPart> PART = EnumProperty.create("part", DripIrrigationRackPart.class);
    /**
     * Block-state copy of the on/off flag; setPlacedBy hands the base's value to the new head, and
     * the rack test checks that the head's value follows a toggle.
     */
    public static final BooleanProperty ENABLED = BooleanProperty.create("enabled");
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);

    public DripIrrigationRackBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(PART, DripIrrigationRackPart.BASE)
            .setValue(ENABLED, false)
            .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    public static DripIrrigationRackPart resolvePart(BlockState state) {
        return DripRackStructureHelper.resolvePart(state);
    }

    /**
     * Returns whether a leg was added; useItemOn turns true into CONSUME and false into FAIL. The
     * player may be null.
     */
    public static boolean tryAddSupportLeg(Level level, BlockPos pos, BlockState state, @Nullable Player player, ItemStack stack) {
        return DripRackStructureHelper.tryAddSupportLeg(level, pos, state, player, stack);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART, ENABLED, HALF);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = defaultBlockState();
        // Returning null cancels placement. The height limit is exclusive, so with a limit of 320
        // a base at y 319 is refused because the head would have no row. It is also refused when
        // the block above cannot be replaced by this placement or the helper says the base cannot
        // survive.
        if (pos.getY() >= level.getMaxBuildHeight() - 1
            || !level.getBlockState(pos.above()).canBeReplaced(context)
            || !state.canSurvive(level, pos)) {
            return null;
        }
        return state;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs after placement succeeded, so the space above was already checked; the head takes
        // the base's enabled value, and UPDATE_ALL notifies neighbours and clients.
        level.setBlock(pos.above(), DripRackStructureHelper.configureState(state, DripIrrigationRackPart.HEAD, state.getValue(ENABLED)), Block.UPDATE_ALL);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return DripRackStructureHelper.canSurvive(level, pos, state);
    }

    /**
     * A part that lost a required neighbour is removed on the next tick, so a break that first
     * clears the rest of the column can still remove the broken block itself.
     */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Every neighbour change, from any side, rechecks the part; the state is returned
        // unchanged, so removal happens only in tick.
        if (!isIntact(level, pos, state)) {
            level.scheduleTick(pos, this, 1);
        }
        return state;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The check is repeated at tick time, since the column may have been mended in between; an
        // intact part is left alone.
        if (!isIntact(level, pos, state)) {
            level.removeBlock(pos, false);
        }
    }

    private static boolean isIntact(LevelReader level, BlockPos pos, BlockState state) {
        return DripRackStructureHelper.hasRequiredNeighbors(level, pos, state) && state.canSurvive(level, pos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide()) {
            // The whole column drops as one rack plus its added legs; the block has no loot table.
            if (!player.getAbilities().instabuild) {
                DripRackStructureHelper.dropStructureItems(level, DripRackStructureHelper.getBasePos(level, pos, state));
            }
            DripRackStructureHelper.removeStructure(level, pos, state);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only the leg item is handled here; any other stack, the empty one included, passes on to
        // the block's empty-hand use.
        if (!stack.is(ModItems.DRIP_IRRIGATION_RACK_LEG.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.isClientSide()) {
            return ItemInteractionResult.SUCCESS;
        }
        return tryAddSupportLeg(level, pos, state, player, stack) ? ItemInteractionResult.CONSUME : ItemInteractionResult.FAIL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The helper finds the rack's block entity from any part, so clicking the head toggles the
        // same rack as clicking the base; without one the click is passed on.
        DripIrrigationRackBlockEntity rack = DripRackStructureHelper.getRack(level, pos, state);
        if (rack == null) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // Toggling comes before inspect, so the status line describes the rack after the
            // click; true sends it to the action bar.
            rack.toggleEnabled();
            player.displayClientMessage(DripRackStatusResolver.buildStatusLine(
                DripRackCoordinator.inspect(level, rack.getBlockPos(), rack.isEnabled())), true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        DripIrrigationRackBlockEntity rack = DripRackStructureHelper.getRack(level, pos, state);
        // Full strength when enabled and 0 otherwise, including when no rack block entity is
        // found; a comparator by the head reads the same as one by the base.
        return rack != null && rack.isEnabled() ? 15 : 0;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the base part gets a block entity; legs and the head return null.
        return resolvePart(state) == DripIrrigationRackPart.BASE ? new DripIrrigationRackBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for another type; the type check is what lets the lambda cast
        // to the rack class.
        return level.isClientSide() || type != ModBlockEntities.DRIP_IRRIGATION_RACK.get() ? null
            : (tickLevel, tickPos, tickState, blockEntity) -> DripIrrigationRackBlockEntity.serverTick(
                tickLevel, tickPos, tickState, (DripIrrigationRackBlockEntity) blockEntity);
    }
}
