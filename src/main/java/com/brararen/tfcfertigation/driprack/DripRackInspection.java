/*
 * Immutable snapshot of one drip rack check, holding the status, mode, fluid, source handler,
 * target lists and planned drain. It is built by DripRackCoordinator and consumed by
 * DripRackEffectApplier.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

public record DripRackInspection(
    DripRackStatus status,
    DripRackMode mode,
    FluidStack fluid,
    @Nullable IFluidHandler sourceHandler,
    List<BlockPos> farmlandTargets,
    List<HerbicideHelper.HerbicideTarget> herbicideTargets,
    List<BlockPos> grassTargets,
    int drainAmount)
{
    public DripRackInspection
    {
        // Copies the stack and lists so later edits by whoever passed them cannot change this
        // snapshot; an empty stack is stored as the shared EMPTY.
        fluid = fluid.isEmpty() ? FluidStack.EMPTY : fluid.copy();
        farmlandTargets = List.copyOf(farmlandTargets);
        herbicideTargets = List.copyOf(herbicideTargets);
        grassTargets = List.copyOf(grassTargets);
    }

    /**
     * For statuses found before any source is resolved: no mode, fluid, handler, targets or drain.
     */
    public static DripRackInspection simple(DripRackStatus status)
    {
        return new DripRackInspection(status, DripRackMode.NONE, FluidStack.EMPTY, null, List.of(), List.of(), List.of(), 0);
    }

    /**
     * Keeps the source's mode, fluid and handler for reporting, with no targets and zero drain.
     */
    public static DripRackInspection failure(DripRackStatus status, DripRackSourceSnapshot source)
    {
        return new DripRackInspection(status, source.mode(), source.fluid(), source.handler(), List.of(), List.of(), List.of(), 0);
    }

    public boolean isWorking()
    {
        return status == DripRackStatus.WORKING;
    }

    /**
     * Counts only the lists that belong to the current mode; the applier uses this to size its
     * action list.
     */
    public int targetCount()
    {
        return switch (mode)
        {
            case FERTILIZER -> farmlandTargets.size();
            case HERBICIDE -> herbicideTargets.size() + grassTargets.size();
            case NONE, INVALID -> 0;
        };
    }

    @Nullable
    @Override
    public IFluidHandler sourceHandler()
    {
        return sourceHandler;
    }
}
