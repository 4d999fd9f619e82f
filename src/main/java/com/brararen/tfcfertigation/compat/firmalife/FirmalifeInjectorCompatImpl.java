/*
 * Links the injector to Firmalife sprinkler pipes, but only when Firmalife's server option for
 * pipe-fed sprinklers is on. scanPipeNetwork walks breadth-first from the copper pipe under the
 * injector. It records each pipe, each hydroponic planter sitting on a pipe, and each sprinkler
 * fed by a pipe together with the large planters its spray path covers, and stores them in an
 * InjectorNetworkCache. The two resolve methods later read that cache. One picks the enabled
 * sprinklers due at the current game time, the other the enabled sprinklers with the earliest
 * upcoming due time, and both add the cached hydroponic planters to the targets.
 */
package com.brararen.tfcfertigation.compat.firmalife;

import com.eerussianguy.firmalife.common.blockentities.HydroponicPlanterBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.LargePlanterBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.SprinklerBlockEntity;
import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import com.eerussianguy.firmalife.common.blocks.greenhouse.AbstractSprinklerBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.FloorSprinklerBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.GreenhousePortBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.SprinklerPipeBlock;
import com.eerussianguy.firmalife.config.FLConfig;
import com.brararen.tfcfertigation.injector.InjectorCarrierMode;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeActivation;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeCompat;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeCycleHelper;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeSprinklerTarget;
import com.brararen.tfcfertigation.injector.InjectorNetworkCache;
import com.brararen.tfcfertigation.util.FertigationConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dries007.tfc.common.blocks.DirectionPropertyBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class FirmalifeInjectorCompatImpl implements InjectorFirmalifeCompat {
    /**
     * Step limit for the walk. The start pipe has cost 1 and each hop adds 1, so a pipe reached at
     * cost 32 is still recorded but not expanded. Paths are therefore capped at 31 hops from the
     * start.
     */
    private static final int MAX_PIPE_COST = 32;

    @Override
    public boolean supportsPipeCarrier(Level level, BlockPos carrierPos) {
        if (!pipesEnabled()) {
            return false;
        }

        // Only plain or oxidized copper pipe counts as a carrier.
        return isInjectorPipe(level.getBlockState(carrierPos));
    }

    @Override
    public InjectorNetworkCache scanPipeNetwork(Level level, BlockPos injectorPos) {
        if (!pipesEnabled()) {
            return InjectorNetworkCache.empty();
        }

        // The network must begin at the block directly below the injector. Anything other than
        // copper pipe there yields an empty cache.
        BlockPos startPos = injectorPos.below();
        BlockState startState = level.getBlockState(startPos);
        if (!isInjectorPipe(startState)) {
            return InjectorNetworkCache.empty();
        }

        Set<BlockPos> visited = new LinkedHashSet<>();
        ArrayDeque<PipePath> frontier = new ArrayDeque<>();
        Map<BlockPos, InjectorFirmalifeSprinklerTarget> sprinklers = new LinkedHashMap<>();
        Set<BlockPos> hydroponicTargets = new LinkedHashSet<>();
        frontier.addLast(new PipePath(startState, startPos, 1));

        // Stops once the queue drains or once the number of distinct visited pipes reaches the
        // per-injector segment cap.
        while (!frontier.isEmpty() && visited.size() < FertigationConstants.MAX_SEGMENTS_PER_INJECTOR) {
            PipePath current = frontier.removeFirst();
            // A position can be queued twice when two pipes reach it before it is popped, and the
            // failed set add drops the repeat.
            if (!visited.add(current.pos())) {
                continue;
            }

            collectHydroponicTarget(level, current.pos(), hydroponicTargets);
            collectSprinklers(level, current, sprinklers);

            for (var direction : Direction.values()) {
                var nextPos = current.pos().relative(direction);
                if (visited.contains(nextPos)) {
                    continue;
                }

                var nextState = level.getBlockState(nextPos);
                // Neighbours are followed by block type alone (sprinkler pipe or greenhouse port),
                // not by the pipe's connection properties. isPipeInDirection is used only when
                // attaching sprinklers.
                if (!isPipe(nextState) || isMixedPipeTransition(current.state(), nextState) || current.cost() >= MAX_PIPE_COST) {
                    continue;
                }

                frontier.addLast(new PipePath(nextState, nextPos, current.cost() + 1));
            }
        }

        List<InjectorFirmalifeSprinklerTarget> sprinklerTargets = new ArrayList<>(sprinklers.values());
        List<BlockPos> hydroTargets = hydroponicTargets.stream().toList();
        // Visited positions keep their discovery order from the linked set. The final flag is true
        // only when the loop exited with entries still queued, which happens only when the segment
        // cap was reached.
        return new InjectorNetworkCache(
            InjectorCarrierMode.FIRMALIFE_PIPE,
            visited.stream().toList(),
            List.of(),
            InjectorFirmalifeCycleHelper.collectTargets(sprinklerTargets, hydroTargets),
            List.of(),
            sprinklerTargets,
            hydroTargets,
            !frontier.isEmpty()
        );
    }

    @Override
    public InjectorFirmalifeActivation resolveCurrentActivation(Level level, InjectorNetworkCache networkCache) {
        long gameTime = level.getGameTime();
        List<InjectorFirmalifeSprinklerTarget> activeSprinklers = new ArrayList<>();
        for (var sprinkler : networkCache.firmalifeSprinklers()) {
            // Hydroponic planters belong to no sprinkler. They join the targets whenever at least
            // one sprinkler is active and are dropped when none is.
            if (isSprinklerEnabled(level, sprinkler) && InjectorFirmalifeCycleHelper.isDue(gameTime, sprinkler.pos())) {
                activeSprinklers.add(sprinkler);
            }
        }

        if (activeSprinklers.isEmpty()) {
            return InjectorFirmalifeActivation.empty();
        }

        return new InjectorFirmalifeActivation(
            true,
            gameTime,
            InjectorFirmalifeCycleHelper.collectTargets(activeSprinklers, networkCache.firmalifeHydroponicTargets())
        );
    }

    @Override
    public InjectorFirmalifeActivation resolvePreviewActivation(Level level, InjectorNetworkCache networkCache) {
        long gameTime = level.getGameTime();
        // Tracks the minimum due time and keeps ties together. Example: due times 120, 100, 100
        // give nextCycleTime 100 with the second and third sprinklers, because 100 < 120 clears
        // the list and the equal 100 appends.
        long nextCycleTime = Long.MAX_VALUE;
        List<InjectorFirmalifeSprinklerTarget> nextSprinklers = new ArrayList<>();
        for (var sprinkler : networkCache.firmalifeSprinklers()) {
            if (!isSprinklerEnabled(level, sprinkler)) {
                continue;
            }

            long sprinklerTime = InjectorFirmalifeCycleHelper.nextDueGameTime(gameTime, sprinkler.pos());
            if (sprinklerTime < nextCycleTime) {
                nextCycleTime = sprinklerTime;
                nextSprinklers.clear();
                nextSprinklers.add(sprinkler);
            } else if (sprinklerTime == nextCycleTime) {
                nextSprinklers.add(sprinkler);
            }
        }

        // With no enabled sprinkler, nextCycleTime stays at Long.MAX_VALUE, so the empty
        // activation is returned instead.
        if (nextSprinklers.isEmpty()) {
            return InjectorFirmalifeActivation.empty();
        }

        return new InjectorFirmalifeActivation(
            true,
            nextCycleTime,
            InjectorFirmalifeCycleHelper.collectTargets(nextSprinklers, networkCache.firmalifeHydroponicTargets())
        );
    }

    private static void collectHydroponicTarget(Level level, BlockPos pipePos, Set<BlockPos> hydroponicTargets) {
        // Only the block straight above each visited pipe is checked for a hydroponic planter.
        var planterPos = pipePos.above();
        if (level.getBlockEntity(planterPos) instanceof HydroponicPlanterBlockEntity) {
            hydroponicTargets.add(planterPos.immutable());
        }
    }

    private static void collectSprinklers(Level level, PipePath current, Map<BlockPos, InjectorFirmalifeSprinklerTarget> sprinklers) {
        for (var direction : Direction.values()) {
            // Only faces toward which the pipe is open are considered.
            if (!isPipeInDirection(current.state(), direction)) {
                continue;
            }

            var sprinklerPos = current.pos().relative(direction);
            if (!(level.getBlockEntity(sprinklerPos) instanceof SprinklerBlockEntity)) {
                continue;
            }

            var sprinklerState = level.getBlockState(sprinklerPos);
            if (!(sprinklerState.getBlock() instanceof AbstractSprinklerBlock sprinklerBlock)) {
                continue;
            }

            var fluidSearchDirection = getFluidSearchDirection(sprinklerState);
            // Keeps the sprinkler only when this pipe sits where the sprinkler looks for fluid. A
            // floor sprinkler searches DOWN, so the pipe must be below it (direction UP). Other
            // sprinklers search UP, so the pipe must be above them (direction DOWN).
            if (fluidSearchDirection == null || direction != fluidSearchDirection.getOpposite()) {
                continue;
            }

            // When two pipes feed the same sprinkler, the first target found is kept. The coverage
            // argument is still evaluated on each call because Java evaluates arguments eagerly.
            sprinklers.putIfAbsent(
                sprinklerPos.immutable(),
                new InjectorFirmalifeSprinklerTarget(
                    sprinklerPos,
                    fluidSearchDirection,
                    scanCoverageTargets(level, sprinklerBlock, sprinklerPos)
                )
            );
        }
    }

    private static List<BlockPos> scanCoverageTargets(Level level, AbstractSprinklerBlock sprinklerBlock, BlockPos sprinklerPos) {
        Set<BlockPos> targets = new LinkedHashSet<>();
        // Walks the positions produced by the sprinkler's own path maker and keeps those holding a
        // large planter, deduplicated and in path order.
        for (var targetPos : sprinklerBlock.getPathMaker().apply(sprinklerPos)) {
            if (!(level.getBlockEntity(targetPos) instanceof LargePlanterBlockEntity)) {
                continue;
            }

            targets.add(targetPos.immutable());
        }

        return targets.stream().toList();
    }

    private static Direction getFluidSearchDirection(BlockState sprinklerState) {
        if (sprinklerState.getBlock() instanceof FloorSprinklerBlock) {
            return Direction.DOWN;
        }

        if (sprinklerState.getBlock() instanceof AbstractSprinklerBlock) {
            return Direction.UP;
        }

        return null;
    }

    private static boolean isSprinklerEnabled(Level level, InjectorFirmalifeSprinklerTarget sprinkler) {
        // Enabled means three checks pass at call time: the block entity is still a sprinkler, it
        // reports itself valid, and a fluid source is found in the recorded search direction.
        return level.getBlockEntity(sprinkler.pos()) instanceof SprinklerBlockEntity sprinklerBlockEntity
            && sprinklerBlockEntity.isValid()
            && SprinklerBlockEntity.searchForFluid(level, sprinkler.pos(), sprinkler.fluidSearchDirection(), false) != null;
    }

    private static boolean pipesEnabled() {
        return FLConfig.SERVER.usePipesForSprinklers.get();
    }

    private static boolean isInjectorPipe(BlockState state) {
        return state.getBlock() == FLBlocks.COPPER_PIPE.get()
            || state.getBlock() == FLBlocks.OXIDIZED_COPPER_PIPE.get();
    }

    private static boolean isPipe(BlockState state) {
        return state.getBlock() instanceof SprinklerPipeBlock || state.getBlock() instanceof GreenhousePortBlock;
    }

    // Two different kinds of sprinkler pipe do not connect to each other
    private static boolean isMixedPipeTransition(BlockState currentState, BlockState nextState) {
        // Greenhouse ports are exempt from this check, so a port may sit next to a pipe of any
        // kind.
        return currentState.getBlock() instanceof SprinklerPipeBlock
            && nextState.getBlock() instanceof SprinklerPipeBlock
            && nextState.getBlock() != currentState.getBlock();
    }

    private static boolean isPipeInDirection(BlockState state, Direction direction) {
        if (state.getBlock() instanceof SprinklerPipeBlock) {
            return state.getValue(DirectionPropertyBlock.getProperty(direction));
        }

        if (state.getBlock() instanceof GreenhousePortBlock) {
            // A port is open on both faces along its axis. For example, an X-axis port matches
            // EAST and WEST.
            return state.getValue(GreenhousePortBlock.AXIS) == direction.getAxis();
        }

        return false;
    }

    private record PipePath(BlockState state, BlockPos pos, int cost) {
        private PipePath {
            // Stored as immutable so that a mutable position passed in cannot later change a key
            // held in visited.
            pos = pos.immutable();
        }
    }
}
