/*
 * Estimates what one injector cycle would do with the stored fluid, without applying anything. The
 * fluid's application type picks the fertilizer or herbicide path. For fertilizer, the network's
 * carrier mode then picks the aqueduct path or the Firmalife pipe path. Both fertilizer paths
 * narrow cached farmland down to live targets and pass them to a shared builder, which scales the
 * dose to the fluid on hand and sums nutrients per soil modifier. The herbicide path keeps only
 * targets the profile may affect, then randomly samples as many as the fluid pays for. Each path
 * returns zeroed values when the cycle can't run.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.data.FluidHerbicideProfile;
import com.brararen.tfcfertigation.util.FertigationRandomSampling;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.common.blocks.crop.CropHelpers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public final class InjectorCycleEstimator {
    private InjectorCycleEstimator() {}

    public static InjectorCycleEstimate estimate(
        Level level,
        FluidStack storedFluid,
        boolean enabled,
        InjectorNetworkCache networkCache
    ) {
        FluidApplicationProfiles.FluidApplicationType applicationType = FluidApplicationProfiles.getType(storedFluid);
        return switch (applicationType) {
            case FERTILIZER -> {
                FluidFertilizerProfile profile = FluidApplicationProfiles.getFertilizer(storedFluid);
                // A FERTILIZER fluid with no fertilizer profile is reported as INVALID rather than
                // as an empty fertilizer estimate; the herbicide branch does the same.
                yield profile != null
                    ? estimateFertilizerCycle(level, storedFluid, enabled, networkCache, profile)
                    : InjectorCycleEstimate.empty(FluidApplicationProfiles.FluidApplicationType.INVALID);
            }
            case HERBICIDE -> {
                FluidHerbicideProfile profile = FluidApplicationProfiles.getHerbicide(storedFluid);
                yield profile != null
                    ? estimateHerbicideCycle(level, storedFluid, enabled, networkCache, profile)
                    : InjectorCycleEstimate.empty(FluidApplicationProfiles.FluidApplicationType.INVALID);
            }
            case NONE, INVALID -> InjectorCycleEstimate.empty(applicationType);
        };
    }

    private static InjectorCycleEstimate estimateFertilizerCycle(
        Level level,
        FluidStack storedFluid,
        boolean enabled,
        InjectorNetworkCache networkCache,
        FluidFertilizerProfile profile
    ) {
        return switch (networkCache.carrierMode()) {
            case AQUEDUCT -> estimateAqueductFertilizerCycle(level, storedFluid, enabled, networkCache, profile);
            case FIRMALIFE_PIPE -> estimateFirmalifePipeFertilizerCycle(
                level,
                storedFluid,
                enabled,
                networkCache,
                profile
            );
            // With no carrier the cached target count is still shown, but there are no live
            // targets and nothing is drained.
            case NONE -> InjectorCycleEstimate.fertilizer(
                profile,
                networkCache.fertilizerTargets().size(),
                List.of(),
                false,
                0,
                0.0F,
                0.0F,
                0.0F,
                0.0F
            );
        };
    }

    private static InjectorCycleEstimate estimateAqueductFertilizerCycle(
        Level level,
        FluidStack storedFluid,
        boolean enabled,
        InjectorNetworkCache networkCache,
        FluidFertilizerProfile profile
    ) {
        boolean carrierReady = networkCache.hasCarrier();
        // Cached positions are checked again against the world on every call, because farmland may
        // have been removed or filled up since the scan.
        List<BlockPos> liveTargets = InjectorFertilizerTargetResolver.resolveLiveTargets(level, networkCache.fertilizerTargets());
        // Application needs both the enabled flag and a carrier, but carrierReady is passed on its
        // own as well, so a disabled injector with a carrier still reports its carrier as ready.
        return buildFertilizerEstimate(
            level,
            storedFluid,
            profile,
            networkCache.fertilizerTargets().size(),
            liveTargets,
            carrierReady && enabled,
            carrierReady
        );
    }

    private static InjectorCycleEstimate estimateFirmalifePipeFertilizerCycle(
        Level level,
        FluidStack storedFluid,
        boolean enabled,
        InjectorNetworkCache networkCache,
        FluidFertilizerProfile profile
    ) {
        InjectorFirmalifeCompat firmalifeCompat = InjectorFirmalifeCompatHolder.instance();
        // When the Firmalife compat isn't available, pipe mode gives the same zeroed result as
        // having no carrier.
        if (firmalifeCompat == null) {
            return InjectorCycleEstimate.fertilizer(profile, networkCache.fertilizerTargets().size(), List.of(), false, 0, 0.0F, 0.0F, 0.0F, 0.0F);
        }

        // The preview activation supplies both the targets and carrier availability. The displayed
        // count still comes from the full cached fertilizer list, so it can exceed the live count.
        InjectorFirmalifeActivation preview = firmalifeCompat.resolvePreviewActivation(level, networkCache);
        List<BlockPos> liveTargets = InjectorFertilizerTargetResolver.resolveLiveTargets(level, preview.targets());
        return buildFertilizerEstimate(
            level,
            storedFluid,
            profile,
            networkCache.fertilizerTargets().size(),
            liveTargets,
            preview.carrierAvailable() && enabled,
            preview.carrierAvailable()
        );
    }

    private static InjectorCycleEstimate buildFertilizerEstimate(
        Level level,
        FluidStack storedFluid,
        FluidFertilizerProfile profile,
        int displayTargetCount,
        List<BlockPos> liveTargets,
        boolean allowApplication,
        boolean carrierReady
    ) {
        // Returns a zero-drain estimate that still lists the live targets, so a display can show
        // what would be reached.
        if (liveTargets.isEmpty() || !allowApplication) {
            return InjectorCycleEstimate.fertilizer(profile, displayTargetCount, liveTargets, carrierReady, 0, 0.0F, 0.0F, 0.0F, 0.0F);
        }

        // Example: 4 live targets at 250 mB each need 1000 mB; with 600 stored, drain is 600,
        // scale 0.6 and baseFactor 0.25 × 0.6 = 0.15, so each target adds nitrogen × 0.15 × its
        // soil modifier.
        int requiredAmount = liveTargets.size() * profile.mbPerFarmland();
        int drainAmount = Math.min(storedFluid.getAmount(), requiredAmount);
        // Skips the nutrient sums when the tank is empty or the per-farmland amount is zero; the
        // second check also keeps the division by requiredAmount off zero.
        if (drainAmount > 0 && requiredAmount > 0) {
            float scale = (float) drainAmount / requiredAmount;
            float baseFactor = (profile.mbPerFarmland() / 1000.0F) * scale;
            float nitrogen = 0.0F;
            float phosphorus = 0.0F;
            float potassium = 0.0F;

            for (BlockPos targetPos : liveTargets) {
                // The soil modifier is read from each target's own block state, so the same dose
                // gives different totals on different soils.
                float soilModifier = CropHelpers.getSoilModifier(level.getBlockState(targetPos));
                nitrogen += profile.nitrogen() * baseFactor * soilModifier;
                phosphorus += profile.phosphorus() * baseFactor * soilModifier;
                potassium += profile.potassium() * baseFactor * soilModifier;
            }

            return InjectorCycleEstimate.fertilizer(profile, displayTargetCount, liveTargets, carrierReady, drainAmount, scale, nitrogen, phosphorus, potassium);
        }

        return InjectorCycleEstimate.fertilizer(profile, displayTargetCount, liveTargets, carrierReady, 0, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    private static InjectorCycleEstimate estimateHerbicideCycle(
        Level level,
        FluidStack storedFluid,
        boolean enabled,
        InjectorNetworkCache networkCache,
        FluidHerbicideProfile profile
    ) {
        // Copied into a new ArrayList so that removeIf can filter it without touching the list
        // resolveTargets returned.
        List<HerbicideHelper.HerbicideTarget> liveTargets = new ArrayList<>(HerbicideHelper.resolveTargets(level, networkCache.herbicideTargets()));
        // Any type other than WILD counts as a planted crop here, so it is kept only when the
        // profile affects planted crops.
        liveTargets.removeIf(target -> (
                target.type() == HerbicideHelper.HerbicideTargetType.WILD && !profile.affectWildPlants()
            ) || (
                target.type() != HerbicideHelper.HerbicideTargetType.WILD && !profile.affectPlantedCrops()
            ));

        // The counts are taken after filtering and are reported even when the cycle won't run.
        int wildTargets = HerbicideHelper.countWildTargets(liveTargets);
        int immatureCropTargets = HerbicideHelper.countImmatureCropTargets(liveTargets);
        int matureCropTargets = HerbicideHelper.countMatureCropTargets(liveTargets);
        // Herbicide runs only over an aqueduct carrier; in Firmalife pipe mode carrierReady is
        // always false.
        boolean carrierReady = networkCache.carrierMode() == InjectorCarrierMode.AQUEDUCT && networkCache.hasCarrier();
        if (liveTargets.isEmpty() || !carrierReady || !enabled) {
            return InjectorCycleEstimate.herbicide(profile, liveTargets, List.of(), carrierReady, 0, wildTargets, immatureCropTargets, matureCropTargets);
        }

        // Integer division: 1000 mB at 250 per target allows 4 targets, while 200 mB allows 0 and
        // leads to the zero-drain return.
        int maxAffectedTargets = storedFluid.getAmount() / profile.mbPerTarget();
        if (maxAffectedTargets <= 0) {
            return InjectorCycleEstimate.herbicide(profile, liveTargets, List.of(), carrierReady, 0, wildTargets, immatureCropTargets, matureCropTargets);
        }

        // The sample draws on the level's random source, so two estimates of the same state can
        // pick different targets. The drain uses the sample's actual size, not maxAffectedTargets.
        List<HerbicideHelper.HerbicideTarget> affectedTargets = FertigationRandomSampling.sampleWithoutReplacement(
            liveTargets,
            maxAffectedTargets,
            level.random::nextInt
        );
        int drainAmount = affectedTargets.size() * profile.mbPerTarget();
        return InjectorCycleEstimate.herbicide(profile, liveTargets, affectedTargets, carrierReady, drainAmount, wildTargets, immatureCropTargets, matureCropTargets);
    }
}
