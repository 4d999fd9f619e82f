/*
 * Immutable summary of what one injector cycle would do, filled differently for fertilizer and
 * herbicide. The fertilizer factory sets the profile, live block targets, a separate display count
 * and nutrient amounts. The herbicide factory sets both target lists and the wild, immature and
 * mature counts. The other type's fields stay null, empty or zero. primaryTargetCount and
 * actionableTargetCount read the field that matches applicationType, so callers need not know
 * which factory built the estimate.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.data.FluidHerbicideProfile;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * 一次注液器周期的估算结果。
 * <p>
 * <b>能力背景：</b>记录一次周期将消耗的液量、目标和施用数值，按肥料或除草剂类型分别填充。
 */
public record InjectorCycleEstimate(
        FluidApplicationProfiles.FluidApplicationType applicationType,
        @Nullable FluidFertilizerProfile fertilizerProfile,
        @Nullable FluidHerbicideProfile herbicideProfile,
        List<BlockPos> fertilizerTargets,
        int fertilizerDisplayTargetCount,
        boolean carrierReady,
        List<HerbicideHelper.HerbicideTarget> herbicideTargets,
        List<HerbicideHelper.HerbicideTarget> herbicideAffectedTargets,
        int drainAmount,
        float scale,
        float nitrogen,
        float phosphorus,
        float potassium,
        int wildTargets,
        int immatureCropTargets,
        int matureCropTargets
) {

    /**
     * Lists are copied so the record cannot change after construction; null lists throw here.
     */
    public InjectorCycleEstimate {
        fertilizerTargets = List.copyOf(fertilizerTargets);
        herbicideTargets = List.copyOf(herbicideTargets);
        herbicideAffectedTargets = List.copyOf(herbicideAffectedTargets);
    }

    public static InjectorCycleEstimate empty(FluidApplicationProfiles.FluidApplicationType applicationType) {
        // Zero drain, no targets and carrierReady false; the given type is kept so callers still
        // see which kind was expected.
        return new InjectorCycleEstimate(applicationType, null, null, List.of(), 0, false, List.of(), List.of(), 0, 0.0F, 0.0F, 0.0F, 0.0F, 0, 0, 0);
    }

    public static InjectorCycleEstimate fertilizer(
            FluidFertilizerProfile profile,
            int displayTargetCount,
            List<BlockPos> liveTargets,
            boolean carrierReady,
            int drainAmount,
            float scale,
            float nitrogen,
            float phosphorus,
            float potassium
    ) {
        // liveTargets becomes fertilizerTargets while displayTargetCount is stored on its own, so
        // the shown count and the live list size can differ.
        return new InjectorCycleEstimate(
                FluidApplicationProfiles.FluidApplicationType.FERTILIZER,
                profile,
                null,
                liveTargets,
                displayTargetCount,
                carrierReady,
                List.of(),
                List.of(),
                drainAmount,
                scale,
                nitrogen,
                phosphorus,
                potassium,
                0,
                0,
                0
        );
    }

    public static InjectorCycleEstimate herbicide(
            FluidHerbicideProfile profile,
            List<HerbicideHelper.HerbicideTarget> liveTargets,
            List<HerbicideHelper.HerbicideTarget> affectedTargets,
            boolean carrierReady,
            int drainAmount,
            int wildTargets,
            int immatureCropTargets,
            int matureCropTargets
    ) {
        // Scale and nutrient values stay zero and the fertilizer fields stay empty for herbicide
        // estimates.
        return new InjectorCycleEstimate(
                FluidApplicationProfiles.FluidApplicationType.HERBICIDE,
                null,
                profile,
                List.of(),
                0,
                carrierReady,
                liveTargets,
                affectedTargets,
                drainAmount,
                0.0F,
                0.0F,
                0.0F,
                0.0F,
                wildTargets,
                immatureCropTargets,
                matureCropTargets
        );
    }

    /**
     * Fertilizer returns the stored display count, herbicide returns the live target list size,
     * and NONE or INVALID give 0.
     */
    public int primaryTargetCount() {
        return switch (applicationType) {
            case FERTILIZER -> fertilizerDisplayTargetCount;
            case HERBICIDE -> herbicideTargets.size();
            case NONE, INVALID -> 0;
        };
    }

    /**
     * Fertilizer counts the live list instead; for example, display count 9 with 4 live targets
     * gives 9 from primaryTargetCount and 4 here.
     */
    public int actionableTargetCount() {
        return switch (applicationType) {
            case FERTILIZER -> fertilizerTargets.size();
            case HERBICIDE -> herbicideTargets.size();
            case NONE, INVALID -> 0;
        };
    }

    @Nullable
    public FluidFertilizerProfile fertilizerProfile() {
        return fertilizerProfile;
    }

    @Nullable
    public FluidHerbicideProfile herbicideProfile() {
        return herbicideProfile;
    }
}
