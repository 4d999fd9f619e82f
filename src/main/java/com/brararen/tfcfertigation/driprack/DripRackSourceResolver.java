/*
 * Looks at the block directly above a rack's head and turns the fluid it holds into a
 * DripRackSourceSnapshot. The result is either available, with a handler, the combined fluid and a
 * mode, or unavailable, with a failure status. resolve chooses the handler. A TFC barrel is
 * checked for its sealed property first, then its inventory is used if it is a fluid handler;
 * otherwise each of its sides is tried. Any other block is asked for the block fluid capability on
 * its down face, then with no side. Every handler goes through fromFluidHandler, which merges the
 * tanks into one stack and classifies it by its application profile.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;

import java.util.Objects;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blocks.devices.SealableDeviceBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class DripRackSourceResolver {
    private DripRackSourceResolver() {
    }

    public static DripRackSourceSnapshot resolve(Level level, BlockPos rackPos) {
        // getHeadPos returns rackPos itself when it is not a rack block or no head is found, so in
        // that case the source is simply the block above rackPos.
        BlockPos sourcePos = DripRackStructureHelper.getHeadPos(level, rackPos).above();
        BlockState sourceState = level.getBlockState(sourcePos);
        // An air block ends the lookup with NO_SOURCE before any block entity or capability query
        // is made.
        if (sourceState.isAir()) {
            return DripRackSourceSnapshot.unavailable(DripRackStatus.NO_SOURCE);
        }

        if (level.getBlockEntity(sourcePos) instanceof BarrelBlockEntity barrel) {
            // The hasProperty guard keeps getValue from throwing on a state without SEALED. A
            // sealed barrel reports SEALED_SOURCE even if it holds a valid fluid.
            if (sourceState.hasProperty(SealableDeviceBlock.SEALED)
                    && sourceState.getValue(SealableDeviceBlock.SEALED)) {
                return DripRackSourceSnapshot.unavailable(DripRackStatus.SEALED_SOURCE);
            }

            Object inventory = barrel.getInventory();
            if (inventory instanceof IFluidHandler handler) {
                return fromFluidHandler(handler);
            }

            return resolveBarrel(barrel);
        }

        // The rack sits below the source, so the DOWN face is asked first; the side-less query is
        // only the fallback when that face exposes nothing.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePos, Direction.DOWN);
        if (handler == null) {
            handler = level.getCapability(Capabilities.FluidHandler.BLOCK, sourcePos, null);
        }
        return handler != null ? fromFluidHandler(handler) : DripRackSourceSnapshot.unavailable(DripRackStatus.NO_SOURCE);
    }

    /**
     * Walks the sides in Direction.values() order and returns the first snapshot that is available
     * and can drain one unit. Otherwise it keeps the first side snapshot it got, whether
     * unavailable or merely undrainable, so that side's status wins over later ones. With no side
     * handlers at all it reports NO_SOURCE.
     */
    private static DripRackSourceSnapshot resolveBarrel(BarrelBlockEntity barrel) {
        DripRackSourceSnapshot fallback = null;
        for (Direction side : Direction.values()) {
            IFluidHandler handler = barrel.getSidedFluidInventory(side);
            if (handler == null) {
                continue;
            }

            DripRackSourceSnapshot snapshot = fromFluidHandler(handler);
            if (!snapshot.isAvailable()) {
                if (fallback == null) {
                    fallback = snapshot;
                }
                continue;
            }

            if (canDrain(snapshot.handler(), snapshot.fluid())) {
                return snapshot;
            }

            if (fallback == null) {
                fallback = snapshot;
            }
        }

        return fallback != null ? fallback : DripRackSourceSnapshot.unavailable(DripRackStatus.NO_SOURCE);
    }

    /**
     * The order of checks sets the status priority: mixed fluids (null) come before empty, which
     * comes before an unclassifiable fluid.
     */
    private static DripRackSourceSnapshot fromFluidHandler(IFluidHandler handler) {
        FluidStack combinedFluid = combineContainedFluid(handler);
        if (combinedFluid == null) {
            return DripRackSourceSnapshot.unavailable(DripRackStatus.MIXED_SOURCE);
        }
        if (combinedFluid.isEmpty()) {
            return DripRackSourceSnapshot.unavailable(DripRackStatus.SOURCE_EMPTY);
        }

        DripRackMode mode = classify(combinedFluid);
        if (mode == DripRackMode.INVALID || mode == DripRackMode.NONE) {
            // The fluid and mode are kept in the unavailable snapshot so callers can still show
            // what was found.
            return DripRackSourceSnapshot.unavailable(DripRackStatus.INVALID_FLUID, combinedFluid, mode);
        }

        return DripRackSourceSnapshot.available(handler, combinedFluid, mode);
    }

    /**
     * Sums every non-empty tank whose fluid and components match the first non-empty tank, so
     * same-fluid tanks of 300 and 200 give 500. Returns null as soon as a different fluid appears,
     * and EMPTY when there are no tanks or all are empty.
     */
    private static FluidStack combineContainedFluid(IFluidHandler handler) {
        FluidStack template = FluidStack.EMPTY;
        int amount = 0;
        for (int tank = 0; tank < handler.getTanks(); tank++) {
            FluidStack tankFluid = handler.getFluidInTank(tank);
            if (tankFluid.isEmpty()) {
                continue;
            }
            if (template.isEmpty()) {
                template = tankFluid;
            } else if (!FluidStack.isSameFluidSameComponents(template, tankFluid)) {
                return null;
            }
            amount += tankFluid.getAmount();
        }
        // The rebuilt stack carries only the fluid and the total amount, not the template's
        // components.
        return template.isEmpty() ? FluidStack.EMPTY : new FluidStack(Objects.requireNonNull(template.getFluid()), amount);
    }

    private static boolean canDrain(IFluidHandler handler, FluidStack fluidStack) {
        if (fluidStack.isEmpty()) {
            return false;
        }
        // A simulated drain of one unit tests whether the handler lets fluid out, without changing
        // its contents.
        return handler.drain(new FluidStack(fluidStack.getFluid(), 1), IFluidHandler.FluidAction.SIMULATE).getAmount() > 0;
    }

    /**
     * Maps the profile type one-to-one onto rack modes; an empty stack never reaches the profile
     * lookup.
     */
    private static DripRackMode classify(FluidStack fluidStack) {
        if (fluidStack.isEmpty()) {
            return DripRackMode.NONE;
        }
        return switch (FluidApplicationProfiles.getType(fluidStack)) {
            case FERTILIZER -> DripRackMode.FERTILIZER;
            case HERBICIDE -> DripRackMode.HERBICIDE;
            case NONE -> DripRackMode.NONE;
            case INVALID -> DripRackMode.INVALID;
        };
    }
}
