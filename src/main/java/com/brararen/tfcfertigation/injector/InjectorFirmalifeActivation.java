/*
 * Immutable snapshot of a Firmalife activation: whether carrier fluid is available, a game time,
 * and the positions it reaches.
 */
package com.brararen.tfcfertigation.injector;

import java.util.List;

import net.minecraft.core.BlockPos;

public record InjectorFirmalifeActivation(
    boolean carrierAvailable,
    long gameTime,
    List<BlockPos> targets
) {
    /**
     * The shared empty value has no carrier, game time -1 and no targets.
     */
    private static final InjectorFirmalifeActivation EMPTY = new InjectorFirmalifeActivation(false, -1L, List.of());

    public InjectorFirmalifeActivation {
        // List.copyOf makes the list unmodifiable and rejects null elements.
        targets = List.copyOf(targets);
    }

    public static InjectorFirmalifeActivation empty() {
        return EMPTY;
    }
}
