/*
 * Immutable description of a sprinkler: its position, the direction to search for fluid, and the
 * positions it covers.
 */
package com.brararen.tfcfertigation.injector;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record InjectorFirmalifeSprinklerTarget(
    BlockPos pos,
    Direction fluidSearchDirection,
    List<BlockPos> coverageTargets
) {
    public InjectorFirmalifeSprinklerTarget {
        // Stores an immutable copy of the position and an unmodifiable copy of coverage.
        pos = pos.immutable();
        coverageTargets = List.copyOf(coverageTargets);
    }
}
