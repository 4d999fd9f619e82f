/*
 * Builds an InjectorNetworkCache from the block below the injector. If the Firmalife compat
 * accepts that block, the compat scans it as a pipe network; otherwise it is scanned as an
 * aqueduct network. The aqueduct scan is a breadth-first flood over horizontally adjacent
 * aqueducts holding a carrier fluid, capped at MAX_SEGMENTS_PER_INJECTOR. Farmland within a
 * configured box around each visited segment and herbicide targets from HerbicideHelper then make
 * up the cache.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.config.TFCFertigationServerConfig;
import com.brararen.tfcfertigation.util.FertigationConstants;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.dries007.tfc.common.blockentities.IFarmland;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class InjectorNetworkScanner {
    /**
     * Only horizontal neighbours are followed, so the aqueduct flood never changes Y level.
     */
    private static final Direction[] HORIZONTAL_DIRECTIONS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private InjectorNetworkScanner() {}

    public static InjectorNetworkCache scan(Level level, BlockPos injectorPos) {
        BlockPos belowPos = injectorPos.below();
        InjectorFirmalifeCompat firmalifeCompat = InjectorFirmalifeCompatHolder.instance();
        // The Firmalife check runs first, so a block the compat supports is never scanned as an
        // aqueduct.
        if (firmalifeCompat != null && firmalifeCompat.supportsPipeCarrier(level, belowPos)) {
            return firmalifeCompat.scanPipeNetwork(level, injectorPos);
        }

        return scanAqueductNetwork(level, belowPos);
    }

    private static InjectorNetworkCache scanAqueductNetwork(Level level, BlockPos belowPos) {
        LinkedHashSet<BlockPos> visited = new LinkedHashSet<>();
        ArrayDeque<InjectorAqueductSegment> frontier = new ArrayDeque<>();
        List<InjectorAqueductSegment> renderSegments = new ArrayList<>();
        // If the block below isn't an aqueduct holding carrier fluid, the loop never runs and the
        // cache has mode NONE with no targets.
        if (isCarrierFilledAqueduct(level, belowPos)) {
            frontier.add(new InjectorAqueductSegment(belowPos, 0));
        }

        // The cap is tested on the visited count before each pop. When the loop ends with entries
        // still queued, the cache is marked truncated.
        while (!frontier.isEmpty() && visited.size() < FertigationConstants.MAX_SEGMENTS_PER_INJECTOR) {
            InjectorAqueductSegment current = frontier.removeFirst();
            BlockPos currentPos = current.pos();
            // A position can be queued twice when two neighbours enqueue it before it is visited,
            // so later copies are skipped here. Under breadth-first order the first copy carries
            // the smallest depth.
            if (!visited.add(currentPos)) {
                continue;
            }

            // Render segments follow visit order, and depth counts steps from the block below the
            // injector.
            renderSegments.add(current);
            for (Direction direction : HORIZONTAL_DIRECTIONS) {
                BlockPos nextPos = currentPos.relative(direction);
                if (!visited.contains(nextPos) && isCarrierFilledAqueduct(level, nextPos)) {
                    frontier.addLast(new InjectorAqueductSegment(nextPos, current.depth() + 1));
                }
            }
        }

        // Both target scans cover only visited segments, so a truncated network yields no targets
        // beyond the cap.
        return new InjectorNetworkCache(
            visited.isEmpty() ? InjectorCarrierMode.NONE : InjectorCarrierMode.AQUEDUCT,
            visited.stream().toList(),
            renderSegments,
            scanFarmlandTargets(level, visited).stream().toList(),
            HerbicideHelper.scanTargets(level, visited).stream().toList(),
            List.of(),
            List.of(),
            !frontier.isEmpty()
        );
    }

    private static boolean isCarrierFilledAqueduct(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof AqueductBlock)) {
            return false;
        }

        FluidState fluidState = state.getFluidState();
        // The block must be an aqueduct, and its fluid must be non-empty and in the
        // FERTIGATION_CARRIERS tag.
        return !fluidState.isEmpty() && fluidState.is(FertigationConstants.FERTIGATION_CARRIERS);
    }

    /**
     * Each segment checks a (2r+1) × (2r+1) × (2v+1) box; radius 2 with vertical range 1 gives 75
     * positions. Overlapping boxes are deduplicated by the set, which keeps first-found order.
     */
    private static Set<BlockPos> scanFarmlandTargets(Level level, Set<BlockPos> aqueductSegments) {
        LinkedHashSet<BlockPos> targets = new LinkedHashSet<>();
        int horizontalRadius = TFCFertigationServerConfig.injectorFarmlandRadius();
        int verticalRange = TFCFertigationServerConfig.injectorFarmlandVerticalRange();

        for (BlockPos segmentPos : aqueductSegments) {
            for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
                for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                    for (int dy = -verticalRange; dy <= verticalRange; dy++) {
                        BlockPos targetPos = segmentPos.offset(dx, dy, dz);
                        if (level.getBlockEntity(targetPos) instanceof IFarmland) {
                            targets.add(targetPos.immutable());
                        }
                    }
                }
            }
        }

        return targets;
    }
}
