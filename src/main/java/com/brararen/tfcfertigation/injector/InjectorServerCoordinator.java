/*
 * Runs one fertigation injector's server-side work. Each tick it moves fluid from the input
 * container slot into the tank. On every rebuild interval it rescans the carrier network, and on
 * apply cycles it spends tank fluid on fertilizer or herbicide targets. The network cache and a
 * per-game-tick estimate are shared state: a rescan replaces the cache and clears the estimate, so
 * the next estimate is recomputed against the new network. On a Firmalife pipe network, apply
 * cycles run every tick, and fertilizer resolves its own live targets instead of using the
 * estimate's targets.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidApplicationProfiles.FluidApplicationType;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.util.FertigationConstants;
import com.brararen.tfcfertigation.util.FertigationRandomSampling;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.List;

import net.dries007.tfc.common.blockentities.IFarmland;
import net.dries007.tfc.common.blocks.crop.CropHelpers;
import net.dries007.tfc.util.data.Fertilizer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 统一持有注入器的组网缓存、估算缓存与运行逻辑。
 */
public final class InjectorServerCoordinator {
    /**
     * Replaced as a whole by each rescan; stays empty until the first rescan tick, so nothing is
     * applied before then.
     */
    private InjectorNetworkCache networkCache = InjectorNetworkCache.empty();
    /**
     * Holds whether the latest scan was truncated, so the warning is logged only when a scan goes
     * from untruncated to truncated.
     */
    private boolean warnedAboutSegmentLimit;
    /**
     * Long.MIN_VALUE is a sentinel that no real game time matches, so the next estimate call
     * always recomputes.
     */
    private long lastEstimateGameTime = Long.MIN_VALUE;
    private InjectorCycleEstimate cachedEstimate = InjectorCycleEstimate.empty(FluidApplicationType.NONE);

    public InjectorNetworkCache networkCache() {
        return networkCache;
    }

    /**
     * Forces the next estimate call to recompute, even within the current game tick.
     */
    public void invalidateEstimate() {
        lastEstimateGameTime = Long.MIN_VALUE;
        cachedEstimate = InjectorCycleEstimate.empty(FluidApplicationType.NONE);
    }

    /**
     * 在同一游戏刻复用缓存估算，避免重复估算。
     */
    public InjectorCycleEstimate estimate(Level level, FluidStack storedFluid, boolean enabled) {
        long gameTime = level.getGameTime();
        // Two calls at the same game time both get the first result; the fluid and enabled
        // arguments of the later call are not consulted.
        if (lastEstimateGameTime == gameTime) {
            return cachedEstimate;
        }

        InjectorCycleEstimate estimate = InjectorCycleEstimator.estimate(level, storedFluid, enabled, networkCache);
        lastEstimateGameTime = gameTime;
        cachedEstimate = estimate;
        return estimate;
    }

    /**
     * 每 tick 处理一次输入容器；每 40 tick 重新扫描网络。
     */
    public void serverTick(Level level, BlockPos injectorPos, FluidTank tank, ItemStackHandler machineInventory,
                           boolean enabled, Runnable markChanged) {
        // Runs before the rescan and apply steps, so fluid poured in this tick is already in the
        // tank when this tick applies.
        FluidStack transferredFluid = InjectorContainerInteractor.processInputContainer(
                machineInventory, tank, FertigationInjectorBlockEntity.INPUT_SLOT, FertigationInjectorBlockEntity.OUTPUT_SLOT);
        InjectorContainerInteractor.playContainerEmptySound(level, injectorPos, transferredFluid);

        long gameTime = level.getGameTime();
        // Rescans only on game times that are exact multiples of the interval, counted from world
        // time zero rather than from when this injector was placed.
        if (gameTime % FertigationConstants.CACHE_REBUILD_INTERVAL_TICKS == 0L) {
            // Rebuilding before applying means an apply on the same tick sees the new network and
            // a fresh estimate.
            rebuildCaches(level, injectorPos, markChanged);
        }

        if (shouldApplyCurrentCycle(gameTime)) {
            applyCurrentFluid(level, tank, enabled, markChanged);
        }
    }

    public boolean canAcceptContainer(ItemStack stack, FluidTank tank) {
        return InjectorContainerInteractor.canAcceptContainer(stack, tank);
    }

    /**
     * 重新扫描 carrier 网络，并在首次达到分段上限时输出告警日志。
     */
    private void rebuildCaches(Level level, BlockPos injectorPos, Runnable markChanged) {
        InjectorNetworkCache scannedCache = InjectorNetworkScanner.scan(level, injectorPos);
        boolean truncated = scannedCache.truncated();
        if (truncated && !warnedAboutSegmentLimit) {
            warnedAboutSegmentLimit = true;
            TFCFertigation.LOGGER.warn(
                    "Fertigation injector at {} reached the carrier scan cap of {} segments. The network will be truncated.",
                    injectorPos,
                    FertigationConstants.MAX_SEGMENTS_PER_INJECTOR
            );
        }
        // Clears the flag once a scan is no longer truncated, so a later truncation logs the
        // warning again.
        warnedAboutSegmentLimit = truncated;

        networkCache = scannedCache;
        invalidateEstimate();
        // Marks the block entity changed after every rescan, even when the network is unchanged.
        markChanged.run();
    }

    private void applyCurrentFluid(Level level, FluidTank tank, boolean enabled, Runnable markChanged) {
        InjectorCycleEstimate estimate = estimate(level, tank.getFluid(), enabled);
        // NONE and INVALID fluids do nothing and drain nothing.
        switch (estimate.applicationType()) {
            case FERTILIZER -> {
                // Firmalife pipe fertilizer bypasses the estimate's targets and drain amount and
                // resolves them live from the pipe activation.
                if (networkCache.carrierMode() == InjectorCarrierMode.FIRMALIFE_PIPE) {
                    applyFirmalifePipeFertilizer(level, tank, enabled, markChanged);
                } else {
                    applyEstimatedFertilizer(level, tank, estimate, markChanged);
                }
            }
            case HERBICIDE -> applyHerbicide(level, tank, estimate, markChanged);
            case NONE, INVALID -> {
            }
        }
    }

    /**
     * 对常规 carrier 网络执行施肥逻辑。
     */
    private void applyEstimatedFertilizer(Level level, FluidTank tank, InjectorCycleEstimate estimate,
                                          Runnable markChanged) {
        // Any missing profile, empty target list or non-positive drain leaves the tank and
        // farmland untouched.
        if (estimate.fertilizerProfile() == null
                || estimate.fertilizerTargets().isEmpty()
                || estimate.drainAmount() <= 0) {
            return;
        }

        applyFertilizerTargets(
                level,
                tank,
                estimate.fertilizerProfile(),
                estimate.fertilizerTargets(),
                estimate.drainAmount(),
                estimate.scale(),
                markChanged
        );
    }

    /**
     * 对 Firmalife 管线网络执行施肥逻辑。
     */
    private void applyFirmalifePipeFertilizer(Level level, FluidTank tank, boolean enabled, Runnable markChanged) {
        // This path does not use the estimate, so it checks the enabled flag itself.
        if (!enabled) {
            return;
        }

        FluidFertilizerProfile profile = FluidApplicationProfiles.getFertilizer(tank.getFluid());
        InjectorFirmalifeCompat firmalifeCompat = InjectorFirmalifeCompatHolder.instance();
        // A fluid with no fertilizer profile, or no compat instance, means nothing is applied this
        // tick.
        if (profile == null || firmalifeCompat == null) {
            return;
        }

        InjectorFirmalifeActivation activation = firmalifeCompat.resolveCurrentActivation(level, networkCache);
        if (!activation.carrierAvailable()) {
            return;
        }

        List<BlockPos> liveTargets = InjectorFertilizerTargetResolver.resolveLiveTargets(level, activation.targets());
        if (liveTargets.isEmpty()) {
            return;
        }

        // For example, 12 live targets at 50 mB each require 600 mB; with 450 mB stored, 450 is
        // drained and the scale is 0.75.
        int requiredAmount = liveTargets.size() * profile.mbPerFarmland();
        int drainAmount = Math.min(tank.getFluidAmount(), requiredAmount);
        // Rejecting a non-positive requirement also keeps the division below from dividing by
        // zero.
        if (drainAmount <= 0 || requiredAmount <= 0) {
            return;
        }

        // The scale is below 1 only when the tank holds less than the full requirement; otherwise
        // it is exactly 1.
        float scale = drainAmount / (float) requiredAmount;
        applyFertilizerTargets(level, tank, profile, liveTargets, drainAmount, scale, markChanged);
    }

    /**
     * 将肥料内容分配到已解析的耕地目标中。
     */
    private void applyFertilizerTargets(Level level, FluidTank tank, FluidFertilizerProfile profile,
                                        List<BlockPos> targets, int drainAmount, float scale, Runnable markChanged) {
        if (targets.isEmpty() || drainAmount <= 0) {
            return;
        }

        Fertilizer fertilizer = profile.asFertilizer();
        // With 50 mB per farmland and a scale of 0.75, the base factor is 0.05 × 0.75 = 0.0375,
        // and each target then multiplies it by its own soil modifier.
        float baseFactor = profile.mbPerFarmland() / 1000.0F * scale;

        for (BlockPos targetPos : targets) {
            // Targets whose block entity is not farmland are skipped, but the full drain amount is
            // still taken below.
            if (level.getBlockEntity(targetPos) instanceof IFarmland farmland) {
                float factor = baseFactor * CropHelpers.getSoilModifier(level.getBlockState(targetPos));
                farmland.addNutrients(fertilizer, factor);
            }
        }

        // The tank is drained only after nutrients have been added, and by the whole drain amount
        // regardless of how many targets accepted them.
        tank.drain(drainAmount, IFluidHandler.FluidAction.EXECUTE);
        spawnFertilizerParticles(level, targets, fertilizer);
        markChanged.run();
    }

    /**
     * 对当前估算出的除草剂受影响目标执行施用。
     */
    private void applyHerbicide(Level level, FluidTank tank, InjectorCycleEstimate estimate, Runnable markChanged) {
        if (estimate.herbicideProfile() == null
                || estimate.herbicideAffectedTargets().isEmpty()
                || estimate.drainAmount() <= 0) {
            return;
        }

        // Every target in the estimate is applied, and then the estimate's drain amount is taken
        // in a single drain.
        for (HerbicideHelper.HerbicideTarget target : estimate.herbicideAffectedTargets()) {
            HerbicideHelper.applyTarget(level, target);
        }

        tank.drain(estimate.drainAmount(), IFluidHandler.FluidAction.EXECUTE);
        // Particles need a ServerLevel; on any other level, targets are still applied and fluid is
        // still drained.
        if (level instanceof ServerLevel serverLevel) {
            HerbicideHelper.spawnParticles(serverLevel, estimate.herbicideAffectedTargets());
        }
        markChanged.run();
    }

    private static void spawnFertilizerParticles(Level level, List<BlockPos> liveTargets, Fertilizer fertilizer) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Shows particles on at most PARTICLE_SAMPLE_SIZE distinct targets, chosen with the
        // level's random source, to limit particles on large networks.
        List<BlockPos> sampledTargets = FertigationRandomSampling.sampleWithoutReplacement(
                liveTargets,
                FertigationConstants.PARTICLE_SAMPLE_SIZE,
                serverLevel.random::nextInt
        );
        for (BlockPos targetPos : sampledTargets) {
            // Particles spawn one block above each sampled target position.
            IFarmland.addNutrientParticles(serverLevel, targetPos.above(), fertilizer);
        }
    }

    /**
     * Firmalife pipe networks apply on every tick; other carriers apply only on game times
     * divisible by the fertilize interval.
     */
    private boolean shouldApplyCurrentCycle(long gameTime) {
        return networkCache.carrierMode() == InjectorCarrierMode.FIRMALIFE_PIPE
                || gameTime % FertigationConstants.FERTILIZE_INTERVAL_TICKS == 0L;
    }
}
