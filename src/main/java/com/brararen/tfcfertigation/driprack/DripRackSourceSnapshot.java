/*
 * Immutable result of a source lookup. It holds the handler to drain, the fluid found, the rack
 * mode and, when the source is unusable, the status that says why. available requires a handler,
 * and both unavailable factories leave it null, which is enough to make isAvailable false.
 */
package com.brararen.tfcfertigation.driprack;

import java.util.Objects;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

public record DripRackSourceSnapshot(
        @Nullable IFluidHandler handler,
        FluidStack fluid,
        DripRackMode mode,
        @Nullable DripRackStatus failureStatus
) {
    /**
     * Stores a copy of a non-empty fluid so later changes to the caller's stack do not reach the
     * snapshot; an empty stack becomes FluidStack.EMPTY.
     */
    public DripRackSourceSnapshot {
        fluid = fluid.isEmpty() ? FluidStack.EMPTY : fluid.copy();
    }

    public static DripRackSourceSnapshot available(IFluidHandler handler, FluidStack fluid, DripRackMode mode) {
        return new DripRackSourceSnapshot(Objects.requireNonNull(handler), fluid, mode, null);
    }

    public static DripRackSourceSnapshot unavailable(DripRackStatus failureStatus) {
        return new DripRackSourceSnapshot(null, FluidStack.EMPTY, DripRackMode.NONE, failureStatus);
    }

    public static DripRackSourceSnapshot unavailable(DripRackStatus failureStatus, FluidStack fluid, DripRackMode mode) {
        return new DripRackSourceSnapshot(null, fluid, mode, failureStatus);
    }

    /**
     * All five conditions must hold, so a handler paired with a NONE or INVALID mode or an empty
     * fluid still counts as unavailable.
     */
    public boolean isAvailable() {
        return handler != null
                && failureStatus == null
                && mode != DripRackMode.NONE
                && mode != DripRackMode.INVALID
                && !fluid.isEmpty();
    }

    @Nullable
    public IFluidHandler handler() {
        return handler;
    }

    @Nullable
    public DripRackStatus failureStatus() {
        return failureStatus;
    }
}
