/*
 * Immutable result of scanning one injector's network: carrier mode, carrier segments, render
 * segments with depth, fertilizer and herbicide targets, Firmalife sprinklers and hydroponic
 * targets, and a truncated flag that the aqueduct scan sets when it stopped at its segment cap.
 */
package com.brararen.tfcfertigation.injector;

import java.util.List;

import net.minecraft.core.BlockPos;

public record InjectorNetworkCache(
    InjectorCarrierMode carrierMode,
    List<BlockPos> carrierSegments,
    List<InjectorAqueductSegment> aqueductRenderSegments,
    List<BlockPos> fertilizerTargets,
    List<BlockPos> herbicideTargets,
    List<InjectorFirmalifeSprinklerTarget> firmalifeSprinklers,
    List<BlockPos> firmalifeHydroponicTargets,
    boolean truncated
) {
    /**
     * Shared value with no carrier, empty lists and not truncated.
     */
    private static final InjectorNetworkCache EMPTY = new InjectorNetworkCache(
        InjectorCarrierMode.NONE,
        List.of(),
        List.of(),
        List.of(),
        List.of(),
        List.of(),
        List.of(),
        false
    );

    public InjectorNetworkCache {
        // Each list is copied into an unmodifiable list that rejects null elements, so a cache can
        // be shared and read without being changed underneath.
        carrierSegments = List.copyOf(carrierSegments);
        aqueductRenderSegments = List.copyOf(aqueductRenderSegments);
        fertilizerTargets = List.copyOf(fertilizerTargets);
        herbicideTargets = List.copyOf(herbicideTargets);
        firmalifeSprinklers = List.copyOf(firmalifeSprinklers);
        firmalifeHydroponicTargets = List.copyOf(firmalifeHydroponicTargets);
    }

    public static InjectorNetworkCache empty() {
        return EMPTY;
    }

    public boolean hasCarrier() {
        // A mode other than NONE with no segments still counts as having no carrier.
        return carrierMode != InjectorCarrierMode.NONE && !carrierSegments.isEmpty();
    }
}
