/*
 * Manages a vertical rack column made of a BASE at the bottom, optional LEG blocks and a HEAD on
 * top. The position lookups walk down or up from a block, check that each neighbour is a rack
 * block and read its part through resolvePart, with a cap of 32 or 64 steps. When a walk fails,
 * the lookup falls back to its starting position. Leg placement, survival checks, item drops,
 * structure removal and block entity lookup are all built on these walks.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;
import com.brararen.tfcfertigation.block.DripIrrigationRackPart;
import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.config.TFCFertigationServerConfig;
import com.brararen.tfcfertigation.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.Nullable;

public final class DripRackStructureHelper {
    private DripRackStructureHelper() {
    }

    /**
     * A state tagged BASE whose HALF is UPPER reads as HEAD, so PART=BASE with HALF=UPPER resolves
     * to HEAD.
     */
    public static DripIrrigationRackPart resolvePart(BlockState state) {
        DripIrrigationRackPart part = state.getValue(DripIrrigationRackBlock.PART);
        if (part == DripIrrigationRackPart.BASE && isUpperHalf(state)) {
            return DripIrrigationRackPart.HEAD;
        }
        return part;
    }

    /**
     * Keeps HALF in step with PART: HEAD gets UPPER, while BASE and LEG get LOWER.
     */
    public static BlockState configureState(BlockState state, DripIrrigationRackPart part, boolean enabled) {
        return state
                .setValue(DripIrrigationRackBlock.ENABLED, enabled)
                .setValue(DripIrrigationRackBlock.PART, part)
                .setValue(DripIrrigationRackBlock.HALF, part == DripIrrigationRackPart.HEAD ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER);
    }

    /**
     * Non-rack states and BASE states return pos unchanged. Otherwise it steps down at most 32
     * blocks, stops at the first non-rack block and returns the first BASE it meets. If it finds
     * none, the original pos is returned.
     */
    public static BlockPos getBasePos(BlockGetter level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof DripIrrigationRackBlock)) {
            return pos;
        }

        if (resolvePart(state) != DripIrrigationRackPart.BASE) {
            BlockPos cursor = pos;
            for (int i = 0; i < 32; i++) {
                BlockPos belowPos = cursor.below();
                BlockState belowState = level.getBlockState(belowPos);
                if (!(belowState.getBlock() instanceof DripIrrigationRackBlock)) {
                    break;
                }
                cursor = belowPos;
                if (resolvePart(belowState) == DripIrrigationRackPart.BASE) {
                    return cursor;
                }
            }
            return pos;
        }
        return pos;
    }

    /**
     * Climbs from basePos while the blocks are racks and returns the first HEAD, which can be
     * basePos itself. If a non-rack block or the 64-step cap ends the climb first, basePos is
     * returned.
     */
    public static BlockPos getHeadPos(BlockGetter level, BlockPos basePos) {
        BlockState baseState = level.getBlockState(basePos);
        if (!(baseState.getBlock() instanceof DripIrrigationRackBlock)) {
            return basePos;
        }

        BlockPos cursor = basePos;
        for (int i = 0; i < 64; i++) {
            BlockState cursorState = level.getBlockState(cursor);
            if (!(cursorState.getBlock() instanceof DripIrrigationRackBlock)) {
                break;
            }
            if (resolvePart(cursorState) == DripIrrigationRackPart.HEAD) {
                return cursor;
            }

            BlockPos abovePos = cursor.above();
            BlockState aboveState = level.getBlockState(abovePos);
            if (!(aboveState.getBlock() instanceof DripIrrigationRackBlock)) {
                break;
            }
            cursor = abovePos;
        }

        return basePos;
    }

    /**
     * True only when a distinct head was found above; a lone base or a broken column gives false.
     */
    public static boolean hasUpperPart(BlockGetter level, BlockPos basePos) {
        return !getHeadPos(level, basePos).equals(basePos);
    }

    /**
     * Collects positions bottom-up, includes the HEAD and stops right after it, with at most 64
     * entries. A column of base, two legs and head gives 4 positions. A non-rack basePos yields an
     * empty immutable list.
     */
    public static List<BlockPos> getStructurePositions(BlockGetter level, BlockPos basePos) {
        BlockState baseState = level.getBlockState(basePos);
        if (!(baseState.getBlock() instanceof DripIrrigationRackBlock)) {
            return List.of();
        }

        List<BlockPos> positions = new ArrayList<>();
        BlockPos cursor = basePos;
        for (int i = 0; i < 64; i++) {
            BlockState cursorState = level.getBlockState(cursor);
            if (!(cursorState.getBlock() instanceof DripIrrigationRackBlock)) {
                break;
            }

            positions.add(cursor.immutable());
            if (resolvePart(cursorState) == DripIrrigationRackPart.HEAD) {
                break;
            }
            cursor = cursor.above();
        }
        return positions;
    }

    /**
     * BASE and LEG need a LEG or HEAD rack block directly above them; HEAD needs nothing above.
     */
    public static boolean hasRequiredNeighbors(BlockGetter level, BlockPos pos, BlockState state) {
        return switch (resolvePart(state)) {
            case BASE, LEG -> isContinuationBlock(level.getBlockState(pos.above()));
            case HEAD -> true;
        };
    }

    /**
     * A base needs a sturdy upward face below it. Any other part needs a rack block below it that
     * is not a HEAD.
     */
    public static boolean canSurvive(LevelReader level, BlockPos pos, BlockState state) {
        if (resolvePart(state) == DripIrrigationRackPart.BASE) {
            BlockPos belowPos = pos.below();
            return level.getBlockState(belowPos).isFaceSturdy(level, belowPos, Direction.UP);
        }

        BlockState belowState = level.getBlockState(pos.below());
        return belowState.getBlock() instanceof DripIrrigationRackBlock
                && resolvePart(belowState) != DripIrrigationRackPart.HEAD;
    }

    /**
     * The checks run in this order: the block is a rack, DripRackHeightLimits allows the current
     * size for the configured radius, a real HEAD is at the top, and the spot above the head is
     * air and inside the build height.
     */
    public static boolean canAddSupportLeg(Level level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof DripIrrigationRackBlock)) {
            return false;
        }

        BlockPos basePos = getBasePos(level, pos, state);
        int structureSize = getStructurePositions(level, basePos).size();
        if (!DripRackHeightLimits.canAddSupportLegForRadiusCap(
                structureSize,
                TFCFertigationServerConfig.dripRackRadius()
        )) {
            return false;
        }

        BlockPos headPos = getHeadPos(level, basePos);
        BlockState headState = level.getBlockState(headPos);
        if (!(headState.getBlock() instanceof DripIrrigationRackBlock) || resolvePart(headState) != DripIrrigationRackPart.HEAD) {
            return false;
        }

        BlockPos newHeadPos = headPos.above();
        // getMaxBuildHeight is one past the highest usable Y, so the new head's Y must be strictly
        // below it.
        return newHeadPos.getY() < level.getMaxBuildHeight() && level.getBlockState(newHeadPos).isAir();
    }

    public static boolean tryAddSupportLeg(Level level, BlockPos pos, BlockState state, @Nullable Player player, ItemStack stack) {
        if (!isSupportLegItem(stack) || !canAddSupportLeg(level, pos, state)) {
            return false;
        }

        BlockPos basePos = getBasePos(level, pos, state);
        BlockPos headPos = getHeadPos(level, basePos);
        BlockState headState = level.getBlockState(headPos);
        // The head's ENABLED value is carried over to both the converted leg and the new head.
        boolean enabled = headState.getValue(DripIrrigationRackBlock.ENABLED);
        level.setBlock(headPos, configureState(headState, DripIrrigationRackPart.LEG, enabled), Block.UPDATE_ALL);
        // Reads the old head position again after the first setBlock, so the new head is built
        // from the freshly written LEG state and then set to HEAD and UPPER.
        level.setBlock(headPos.above(), configureState(level.getBlockState(headPos), DripIrrigationRackPart.HEAD, enabled), Block.UPDATE_ALL);

        // One leg item is consumed unless an instabuild (creative) player placed it; a null player
        // always consumes one.
        if (player == null || !player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        level.playSound(null, basePos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 0.6F, 1.0F);
        return true;
    }

    /**
     * Drops one rack item, plus one leg item for each block beyond the base and head, all at the
     * base. A 4-block column drops 1 rack and 2 legs, while 2 blocks or fewer drop only the rack.
     * The column is read from the world, so once its blocks are gone nothing is dropped.
     */
    public static void dropStructureItems(Level level, BlockPos basePos) {
        List<BlockPos> positions = getStructurePositions(level, basePos);
        if (positions.isEmpty()) {
            return;
        }

        int legCount = Math.max(0, positions.size() - 2);
        Block.popResource(level, basePos, new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()));
        if (legCount > 0) {
            Block.popResource(level, basePos, new ItemStack(ModItems.DRIP_IRRIGATION_RACK_LEG.get(), legCount));
        }
    }

    /**
     * The position list is taken before any removal. Every other rack block is then removed, pos
     * itself is left in place, and each position is checked again so that blocks no longer racks
     * are skipped.
     */
    public static void removeStructure(Level level, BlockPos pos, BlockState state) {
        BlockPos basePos = getBasePos(level, pos, state);
        for (BlockPos structurePos : getStructurePositions(level, basePos)) {
            if (!structurePos.equals(pos) && level.getBlockState(structurePos).getBlock() instanceof DripIrrigationRackBlock) {
                level.removeBlock(structurePos, false);
            }
        }
    }

    /**
     * The block entity lives at the base, so a position from any part is first resolved to the
     * base. Returns null when no rack entity is there.
     */
    @Nullable
    public static DripIrrigationRackBlockEntity getRack(Level level, BlockPos pos, BlockState state) {
        BlockPos basePos = getBasePos(level, pos, state);
        return level.getBlockEntity(basePos) instanceof DripIrrigationRackBlockEntity rack ? rack : null;
    }

    private static boolean isSupportLegItem(ItemStack stack) {
        return stack.is(ModItems.DRIP_IRRIGATION_RACK_LEG.get());
    }

    /**
     * Only a LEG or HEAD rack block counts as a continuation; a BASE above another part does not.
     */
    private static boolean isContinuationBlock(BlockState state) {
        return state.getBlock() instanceof DripIrrigationRackBlock
                && resolvePart(state) != DripIrrigationRackPart.BASE;
    }

    private static boolean isUpperHalf(BlockState state) {
        return state.hasProperty(DripIrrigationRackBlock.HALF)
                && state.getValue(DripIrrigationRackBlock.HALF) == DoubleBlockHalf.UPPER;
    }
}
