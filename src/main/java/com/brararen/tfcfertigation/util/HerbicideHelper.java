/*
 * Herbicide on the blocks around aqueduct segments. scanTargets collects candidate positions, and
 * the caller keeps them. resolveTargets classifies those positions again against the live world.
 * applyTarget then kills or removes each one, and spawnParticles shows effects on a random few.
 * classify is the single rule for what counts as a target and of which kind, so the scan and the
 * resolve step always agree.
 */
package com.brararen.tfcfertigation.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.dries007.tfc.common.blocks.crop.CropBlock;
import net.dries007.tfc.common.blocks.crop.DoubleCropBlock;
import net.dries007.tfc.common.blocks.crop.ICropBlock;
import net.dries007.tfc.common.blocks.crop.SpreadingCropBlock;
import net.dries007.tfc.common.blocks.crop.WildDoubleCropBlock;
import net.dries007.tfc.common.blocks.crop.WildSpreadingCropBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class HerbicideHelper {
    /**
     * Only these four sides are searched for fruit from spreading crops.
     */
    private static final Direction[] HORIZONTAL_DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private HerbicideHelper() {
    }

    /**
     * Each segment scans a 5 × 3 × 5 box that includes the segment's own position. The
     * LinkedHashSet merges the overlapping boxes of neighbouring segments and keeps the order in
     * which positions were first found.
     */
    public static Set<BlockPos> scanTargets(Level level, Set<BlockPos> aqueductSegments) {
        LinkedHashSet<BlockPos> targets = new LinkedHashSet<>();

        for (BlockPos segmentPos : aqueductSegments) {
            for (int dx = -FertigationConstants.FARMLAND_RADIUS; dx <= FertigationConstants.FARMLAND_RADIUS; dx++) {
                for (int dz = -FertigationConstants.FARMLAND_RADIUS; dz <= FertigationConstants.FARMLAND_RADIUS; dz++) {
                    for (int dy = -FertigationConstants.FARMLAND_VERTICAL_RANGE; dy <= FertigationConstants.FARMLAND_VERTICAL_RANGE; dy++) {
                        BlockPos targetPos = segmentPos.offset(dx, dy, dz);
                        BlockState state = level.getBlockState(targetPos);
                        if (classify(state) == null) {
                            continue;
                        }

                        // A copy is stored so the set never holds a position object that can
                        // change later.
                        targets.add(targetPos.immutable());
                    }
                }
            }
        }

        return targets;
    }

    /**
     * Cached positions can go stale. Each one is classified again from its current state,
     * positions that no longer qualify are dropped, and the type is taken fresh, so a crop that
     * has grown now counts as mature.
     */
    public static List<HerbicideTarget> resolveTargets(Level level, List<BlockPos> cachedTargets) {
        List<HerbicideTarget> liveTargets = new ArrayList<>(cachedTargets.size());
        for (BlockPos targetPos : cachedTargets) {
            HerbicideTargetType targetType = classify(level.getBlockState(targetPos));
            if (targetType != null) {
                liveTargets.add(new HerbicideTarget(targetPos, targetType));
            }
        }

        return liveTargets;
    }

    /**
     * Uses the state read at the start. Fruit and the paired half are removed before the target is
     * destroyed, because both checks need the target's original block.
     */
    public static void applyTarget(Level level, HerbicideTarget target) {
        BlockState state = level.getBlockState(target.pos());
        if (target.type() == HerbicideTargetType.WILD) {
            removeAdjacentFruitIfNeeded(level, target.pos(), state);
            removePairedPlantPartIfNeeded(level, target.pos(), state);
            // false means the block drops nothing.
            level.destroyBlock(target.pos(), false);
            return;
        }

        // If the block is no longer a crop, a crop-type target does nothing.
        if (state.getBlock() instanceof ICropBlock cropBlock) {
            removeAdjacentFruitIfNeeded(level, target.pos(), state);
            // The last argument passes whether the target was classified as a mature crop.
            cropBlock.die(level, target.pos(), state, target.type() == HerbicideTargetType.MATURE_CROP);
        }
    }

    public static void spawnParticles(ServerLevel level, List<HerbicideTarget> targets) {
        // Picks at most PARTICLE_SAMPLE_SIZE (4) targets at random. Each gets 5 ash and 2 smoke
        // particles, centred on the block and three quarters of the way up.
        List<HerbicideTarget> sampledTargets = FertigationRandomSampling.sampleWithoutReplacement(
            targets,
            FertigationConstants.PARTICLE_SAMPLE_SIZE,
            level.random::nextInt
        );
        for (HerbicideTarget target : sampledTargets) {
            double x = target.pos().getX() + 0.5D;
            double y = target.pos().getY() + 0.75D;
            double z = target.pos().getZ() + 0.5D;
            level.sendParticles(ParticleTypes.ASH, x, y, z, 5, 0.18D, 0.08D, 0.18D, 0.01D);
            level.sendParticles(ParticleTypes.SMOKE, x, y, z, 2, 0.10D, 0.02D, 0.10D, 0.001D);
        }
    }

    public static int countWildTargets(List<HerbicideTarget> targets) {
        // These counters use the types stored in the targets. They do not read the world again.
        return (int) targets.stream().filter(target -> target.type() == HerbicideTargetType.WILD).count();
    }

    public static int countImmatureCropTargets(List<HerbicideTarget> targets) {
        return (int) targets.stream().filter(target -> target.type() == HerbicideTargetType.IMMATURE_CROP).count();
    }

    public static int countMatureCropTargets(List<HerbicideTarget> targets) {
        return (int) targets.stream().filter(target -> target.type() == HerbicideTargetType.MATURE_CROP).count();
    }

    /**
     * The order of checks matters. Air and the upper halves of wild double crops are ruled out
     * first. Next, the clearable tag makes a block wild. Then non-crops count only if they carry
     * the plant tag. After that, upper halves of crops are ruled out, and the crops left are split
     * by age.
     */
    public static HerbicideTargetType classify(BlockState state) {
        if (state.isAir()) {
            return null;
        }

        // 双格野生作物只以下半部分为目标。
        if (state.getBlock() instanceof WildDoubleCropBlock && state.hasProperty(WildDoubleCropBlock.PART)
            && state.getValue(WildDoubleCropBlock.PART) == DoubleCropBlock.Part.TOP) {
            return null;
        }

        // Checked before the crop test, so a crop with this tag is destroyed as wild rather than
        // killed through die.
        if (state.is(FertigationConstants.HERBICIDE_CLEARABLE)) {
            return HerbicideTargetType.WILD;
        }

        if (!(state.getBlock() instanceof ICropBlock)) {
            // 非作物方块只有带 tfc:plants 标签时才当作野生植物清理。
            return isTaggedPlant(state) ? HerbicideTargetType.WILD : null;
        }

        // 双格作物同样只以下半部分为目标。
        if (state.getBlock() instanceof DoubleCropBlock && state.hasProperty(DoubleCropBlock.PART)
            && state.getValue(DoubleCropBlock.PART) == DoubleCropBlock.Part.TOP) {
            return null;
        }

        // Crops that are not CropBlock, or that lack an age property, count as immature.
        return isMatureCropState(state) ? HerbicideTargetType.MATURE_CROP : HerbicideTargetType.IMMATURE_CROP;
    }

    private static boolean isMatureCropState(BlockState state) {
        if (state.getBlock() instanceof CropBlock cropBlock && state.hasProperty(cropBlock.getAgeProperty())) {
            // With a max age of 7, an age of 7 is mature and an age of 6 is immature.
            return state.getValue(cropBlock.getAgeProperty()) >= cropBlock.getMaxAge();
        }

        return false;
    }

    private static boolean isTaggedPlant(BlockState state) {
        // Falls back to the block's item form, so a plant tagged only as an item still matches.
        return state.is(FertigationConstants.TFC_PLANTS_BLOCK)
            || state.getBlock().asItem().builtInRegistryHolder().is(FertigationConstants.TFC_PLANTS_ITEM);
    }

    /**
     * Only blocks of this crop's own fruit on the four horizontal sides are destroyed; blocks
     * above and below are not touched.
     */
    private static void removeAdjacentFruitIfNeeded(Level level, BlockPos pos, BlockState state) {
        if (state.getBlock() instanceof SpreadingCropBlock spreadingCrop) {
            removeAdjacentFruit(level, pos, spreadingCrop.getFruit());
            return;
        }

        if (state.getBlock() instanceof WildSpreadingCropBlock spreadingCrop) {
            removeAdjacentFruit(level, pos, spreadingCrop.getFruit());
        }
    }

    /**
     * Blocks with the vanilla HALF property have a matching half; for a lower half at y 64, the
     * block at y 65 is checked.
     */
    private static void removePairedPlantPartIfNeeded(Level level, BlockPos pos, BlockState state) {
        if (!state.hasProperty(DoublePlantBlock.HALF)) {
            return;
        }

        DoubleBlockHalf half = state.getValue(DoublePlantBlock.HALF);
        BlockPos otherHalfPos = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        BlockState otherHalfState = level.getBlockState(otherHalfPos);
        // The other half is destroyed only if it is the same block and also has HALF, so an
        // unrelated neighbour is left alone.
        if (otherHalfState.getBlock() == state.getBlock() && otherHalfState.hasProperty(DoublePlantBlock.HALF)) {
            level.destroyBlock(otherHalfPos, false);
        }
    }

    private static void removeAdjacentFruit(Level level, BlockPos pos, Block fruit) {
        for (Direction direction : HORIZONTAL_DIRECTIONS) {
            BlockPos fruitPos = pos.relative(direction);
            if (level.getBlockState(fruitPos).is(fruit)) {
                level.destroyBlock(fruitPos, false);
            }
        }
    }

    /**
     * Pairs a position with the type it had when it was resolved.
     */
    public record HerbicideTarget(BlockPos pos, HerbicideTargetType type) {
    }

    public enum HerbicideTargetType {
        WILD,
        IMMATURE_CROP,
        MATURE_CROP
    }
}
