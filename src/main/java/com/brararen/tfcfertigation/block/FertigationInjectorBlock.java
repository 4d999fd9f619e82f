/*
 * Keeps one block-state flag in step with the block directly below and hands all machine behaviour
 * to FertigationInjectorBlockEntity. onPlace and updateShape both go through withBottomPipe, which
 * asks FirmalifePipeIds about the registry id below. Fluid-container clicks go through NeoForge's
 * FluidUtil, empty-hand clicks open the menu or, when sneaking, send the status, removal drops the
 * contents, and comparators read the block entity's output.
 */
package com.brararen.tfcfertigation.block;

import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.registry.ModBlockEntities;
import com.brararen.tfcfertigation.util.FirmalifePipeIds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

/**
 * The injector machine: buckets and other fluid containers fill or empty its tank, an empty hand
 * opens its menu (or, sneaking, prints its status), and its connector model shows when a
 * Firmalife copper pipe sits directly below.
 */
public final class FertigationInjectorBlock extends Block implements EntityBlock {
    public static final BooleanProperty BOTTOM_PIPE_CONNECTED = BooleanProperty.create("bottom_pipe_connected");

    public FertigationInjectorBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BOTTOM_PIPE_CONNECTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BOTTOM_PIPE_CONNECTED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Needed because updateShape runs only when a neighbour changes, not when the injector is
        // set on a pipe already there. setValue returns the same state object for an unchanged
        // value, so the write happens only on a real change, and UPDATE_CLIENTS sends it without
        // neighbour updates.
        BlockState connected = withBottomPipe(state, level.getBlockState(pos.below()));
        if (connected != state) {
            level.setBlock(pos, connected, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the block below matters; changes on other sides keep the state.
        return direction == Direction.DOWN ? withBottomPipe(state, neighborState) : state;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Stacks with no fluid handler, the empty hand included, pass on to useWithoutItem, as
        // does a missing block entity.
        if (!FluidUtil.getFluidHandler(stack).isPresent()
            || !(level.getBlockEntity(pos) instanceof FertigationInjectorBlockEntity injector)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // FluidUtil fills or drains the block's fluid handler through the clicked face; when
        // nothing moves, for example with water, the block entity reports it, which the tests see
        // as an action-bar message and a fail sound.
        if (!FluidUtil.interactWithFluidHandler(player, hand, level, pos, hitResult.getDirection())) {
            injector.notifyInteractionFailure(player, stack);
        }
        // Success even after a failure, so the click does not fall through and open the menu.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof FertigationInjectorBlockEntity injector) {
            // Sneaking sends the status to chat instead of opening the menu; the position written
            // to the buffer lets the client-side menu find this block.
            if (player.isShiftKeyDown()) {
                injector.sendStatusToPlayer(player);
            } else {
                player.openMenu(injector, buf -> buf.writeBlockPos(pos));
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only when the block itself changes; a new state of the same block, such as a pipe flag
        // change, keeps the block entity and its contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FertigationInjectorBlockEntity injector) {
            injector.dropContents();
        }
        // Contents are dropped before this call because the parent then removes the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof FertigationInjectorBlockEntity injector ? injector.getComparatorOutput() : 0;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every injector state gets a block entity, unlike the rack's parts.
        return new FertigationInjectorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() || type != ModBlockEntities.FERTIGATION_INJECTOR.get() ? null
            : (tickLevel, tickPos, tickState, blockEntity) -> FertigationInjectorBlockEntity.serverTick(
                tickLevel, tickPos, tickState, (FertigationInjectorBlockEntity) blockEntity);
    }

    private static BlockState withBottomPipe(BlockState state, BlockState belowState) {
        // The registry id below is split into namespace and path for the pipe check.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(belowState.getBlock());
        return state.setValue(BOTTOM_PIPE_CONNECTED, FirmalifePipeIds.isSupportedInjectorBottomPipe(id.getNamespace(), id.getPath()));
    }
}
