/*
 * Decides what a drip rack at a position can do right now, and triggers its effects on the server.
 * inspect resolves the fluid source, picks fertilizer or herbicide by the source's mode, scans for
 * targets and works out a status plus how much fluid to drain. serverTick re-inspects on every
 * call and, on matching game-time intervals, passes a working inspection to the visual effects and
 * to DripRackEffectApplier. The inspection is the only data handed between these steps.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.data.FluidHerbicideProfile;
import com.brararen.tfcfertigation.util.FertigationConstants;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class DripRackCoordinator
{
    private DripRackCoordinator()
    {
    }

    /**
     * Failures come back in a fixed order: disabled first, then an unavailable source, then a
     * fluid with no usable profile or no targets.
     */
    public static DripRackInspection inspect(Level level, BlockPos rackPos, boolean enabled)
    {
        if (!enabled)
        {
            return DripRackInspection.simple(DripRackStatus.DISABLED);
        }

        final DripRackSourceSnapshot source = DripRackSourceResolver.resolve(level, rackPos);
        if (!source.isAvailable())
        {
            return DripRackInspection.failure(source.failureStatus(), source);
        }

        return switch (source.mode())
        {
            case FERTILIZER -> inspectFertilizer(level, rackPos, source);
            case HERBICIDE -> inspectHerbicide(level, rackPos, source);
            // A mode without a profile type is reported as an invalid fluid even though the source
            // itself is available.
            case NONE, INVALID -> DripRackInspection.failure(DripRackStatus.INVALID_FLUID, source);
        };
    }

    public static void serverTick(Level level, BlockPos rackPos, boolean enabled)
    {
        // Effects and draining happen only on the server side.
        if (level.isClientSide())
        {
            return;
        }

        final DripRackInspection inspection = inspect(level, rackPos, enabled);
        if (!inspection.isWorking())
        {
            return;
        }

        final long gameTime = level.getGameTime();
        // Both checks test the same game time, so on ticks that are multiples of both intervals
        // the spray effect and the application run together.
        if (gameTime % FertigationConstants.DRIP_RACK_EFFECT_INTERVAL_TICKS == 0L)
        {
            DripRackVisualEffects.emitSprayEffect(level, rackPos, inspection);
        }
        if (gameTime % FertigationConstants.FERTILIZE_INTERVAL_TICKS == 0L)
        {
            DripRackEffectApplier.apply(level, inspection);
        }
    }

    /**
     * A missing profile here means the fluid lost its fertilizer profile between resolving the
     * source and this lookup.
     */
    private static DripRackInspection inspectFertilizer(Level level, BlockPos rackPos, DripRackSourceSnapshot source)
    {
        final FluidFertilizerProfile profile = FluidApplicationProfiles.getFertilizer(source.fluid());
        if (profile == null)
        {
            return DripRackInspection.failure(DripRackStatus.INVALID_FLUID, source);
        }

        final DripRackTargetSnapshot targets = DripRackTargetScanner.scan(level, rackPos, DripRackMode.FERTILIZER);
        // No farmland yields NO_FARMLAND with zero drain, keeping the fluid and handler so the
        // status can still show them.
        if (targets.farmlandTargets().isEmpty())
        {
            return new DripRackInspection(
                DripRackStatus.NO_FARMLAND,
                DripRackMode.FERTILIZER,
                source.fluid(),
                source.handler(),
                List.of(),
                List.of(),
                List.of(),
                0
            );
        }

        // Example: 6 farmland blocks at 100 mb each need 600 mb.
        final int requiredAmount = targets.farmlandTargets().size() * profile.mbPerFarmland();
        // Drain is capped at what the source holds. With 250 mb stored the rack still works and
        // drains 250, and the applier scales nutrients by 250/600.
        final int drainAmount = Math.min(source.fluid().getAmount(), requiredAmount);
        return new DripRackInspection(
            DripRackStatus.WORKING,
            DripRackMode.FERTILIZER,
            source.fluid(),
            source.handler(),
            targets.farmlandTargets(),
            List.of(),
            List.of(),
            drainAmount
        );
    }

    private static DripRackInspection inspectHerbicide(Level level, BlockPos rackPos, DripRackSourceSnapshot source)
    {
        final FluidHerbicideProfile profile = FluidApplicationProfiles.getHerbicide(source.fluid());
        if (profile == null)
        {
            return DripRackInspection.failure(DripRackStatus.INVALID_FLUID, source);
        }

        final DripRackTargetSnapshot targets = DripRackTargetScanner.scan(level, rackPos, DripRackMode.HERBICIDE);
        final List<HerbicideHelper.HerbicideTarget> herbicideTargets = new ArrayList<>(targets.herbicideTargets());
        // Drops WILD targets when the profile spares wild plants, and every other target type when
        // it spares planted crops.
        herbicideTargets.removeIf(target ->
            (target.type() == HerbicideHelper.HerbicideTargetType.WILD && !profile.affectWildPlants())
                || (target.type() != HerbicideHelper.HerbicideTargetType.WILD && !profile.affectPlantedCrops()));

        // Grass surfaces count as wild plants, so they are kept only when wild plants are
        // affected.
        final List<BlockPos> grassTargets = profile.affectWildPlants() ? new ArrayList<>(targets.grassTargets()) : List.of();
        final int totalTargets = herbicideTargets.size() + grassTargets.size();
        // Still lists the filtered targets so the result describes them, but with zero drain.
        if (totalTargets <= 0)
        {
            return new DripRackInspection(
                DripRackStatus.NO_TARGETS,
                DripRackMode.HERBICIDE,
                source.fluid(),
                source.handler(),
                List.of(),
                herbicideTargets,
                grassTargets,
                0
            );
        }

        // Integer division counts whole targets the fluid can pay for. For example 250 mb at 100
        // mb per target covers 2, while 50 mb covers 0 and gives INSUFFICIENT_FLUID.
        final int maxAffectedTargets = source.fluid().getAmount() / profile.mbPerTarget();
        if (maxAffectedTargets <= 0)
        {
            return new DripRackInspection(
                DripRackStatus.INSUFFICIENT_FLUID,
                DripRackMode.HERBICIDE,
                source.fluid(),
                source.handler(),
                List.of(),
                herbicideTargets,
                grassTargets,
                0
            );
        }

        // Drains only whole targets' worth. With 5 targets, 250 mb and 100 mb per target, min(5,
        // 2) × 100 = 200 mb, leaving 50 mb in the source.
        final int drainAmount = Math.min(totalTargets, maxAffectedTargets) * profile.mbPerTarget();
        return new DripRackInspection(
            DripRackStatus.WORKING,
            DripRackMode.HERBICIDE,
            source.fluid(),
            source.handler(),
            List.of(),
            herbicideTargets,
            grassTargets,
            drainAmount
        );
    }
}
