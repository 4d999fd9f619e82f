/*
 * Reduces injector state to one UI status and builds the status lines shown to the player. resolve
 * checks conditions in a fixed priority: disabled first, then invalid fluid, missing fluid and
 * missing carrier, and finally whether the fluid type has any actionable targets. The first
 * condition that matches decides the status. buildStatusMessages gives herbicide a breakdown of
 * target kinds; every other type gets nitrogen, phosphorus and potassium percentages.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles.FluidApplicationType;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * 运行状态判定中心。
 *
 * <p>这里把“注入器开关、carrier 是否成立、流体类型是否有效、是否存在可执行目标”等条件
 * 收口到同一处。
 */
public final class InjectorStatusResolver {
    private InjectorStatusResolver() {
    }

    /**
     * For example, an enabled injector with fertilizer, a ready carrier and zero targets gives
     * NO_FARMLAND; the same with herbicide gives NO_TARGETS.
     */
    public static InjectorUiStatus resolve(boolean enabled, FluidApplicationType applicationType,
                                           boolean carrierReady, int actionableTargetCount) {
        if (!enabled) {
            return InjectorUiStatus.DISABLED;
        }

        if (applicationType == FluidApplicationType.INVALID) {
            return InjectorUiStatus.INVALID_FLUID;
        }

        if (applicationType == FluidApplicationType.NONE) {
            return InjectorUiStatus.NO_FLUID;
        }

        // A missing carrier outranks a missing target count, so a fluid with no network reports
        // NO_CARRIER rather than NO_FARMLAND.
        if (!carrierReady) {
            return InjectorUiStatus.NO_CARRIER;
        }

        // The NONE and INVALID arms are never reached here, because both return earlier; they only
        // make the switch cover every constant.
        return switch (applicationType) {
            case FERTILIZER -> actionableTargetCount <= 0 ? InjectorUiStatus.NO_FARMLAND : InjectorUiStatus.WORKING;
            case HERBICIDE -> actionableTargetCount <= 0 ? InjectorUiStatus.NO_TARGETS : InjectorUiStatus.WORKING;
            case NONE -> InjectorUiStatus.NO_FLUID;
            case INVALID -> InjectorUiStatus.INVALID_FLUID;
        };
    }

    /**
     * Carrier readiness and target count come from the estimate, while the fluid type is the
     * separate argument, so the two can disagree if the caller passes a different type.
     */
    public static InjectorUiStatus resolve(boolean enabled, FluidApplicationType applicationType,
                                           InjectorNetworkCache networkCache, InjectorCycleEstimate estimate) {
        return resolve(enabled, applicationType, estimate.carrierReady(), estimate.actionableTargetCount());
    }

    public static List<Component> buildStatusMessages(Component currentFluidDisplayName, int storedAmount,
                                                      int tankCapacity, int connectedSegments,
                                                      InjectorCycleEstimate estimate) {
        // The branch is chosen by the estimate's type, not the caller's, and the header,
        // stored-fluid and current-fluid lines are identical in both layouts.
        if (estimate.applicationType() == FluidApplicationType.HERBICIDE) {
            return List.of(
                    Component.translatable("block.tfcfertigation.fertigation_injector.status.header"),
                    Component.translatable(
                            "block.tfcfertigation.fertigation_injector.status.stored_fluid",
                            currentFluidDisplayName,
                            storedAmount,
                            tankCapacity
                    ),
                    Component.translatable(
                            "block.tfcfertigation.fertigation_injector.status.current_fluid",
                            currentFluidDisplayName,
                            connectedSegments,
                            estimate.primaryTargetCount()
                    ),
                    Component.translatable(
                            "block.tfcfertigation.fertigation_injector.status.herbicide_output",
                            estimate.wildTargets(),
                            estimate.immatureCropTargets(),
                            estimate.matureCropTargets(),
                            estimate.drainAmount()
                    )
            );
        }

        // Every type other than herbicide, including NONE and INVALID, uses this layout, whose
        // last line shows the estimate's percentages and drain amount.
        return List.of(
                Component.translatable("block.tfcfertigation.fertigation_injector.status.header"),
                Component.translatable(
                        "block.tfcfertigation.fertigation_injector.status.stored_fluid",
                        currentFluidDisplayName,
                        storedAmount,
                        tankCapacity
                ),
                Component.translatable(
                        "block.tfcfertigation.fertigation_injector.status.current_fluid",
                        currentFluidDisplayName,
                        connectedSegments,
                        estimate.primaryTargetCount()
                ),
                Component.translatable(
                        "block.tfcfertigation.fertigation_injector.status.output",
                        InjectorDisplayFormatter.formatPercentage(estimate.nitrogen()),
                        InjectorDisplayFormatter.formatPercentage(estimate.phosphorus()),
                        InjectorDisplayFormatter.formatPercentage(estimate.potassium()),
                        estimate.drainAmount()
                )
        );
    }
}
