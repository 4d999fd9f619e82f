// Stand-in for NeoForge's IFluidHandler: something holding fluid tanks that can be filled and drained.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {
    int getTanks();

    FluidStack getFluidInTank(int tank);

    /** @return the amount accepted (or that would be, when simulating) */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to resource's amount of resource's fluid. */
    FluidStack drain(FluidStack resource, FluidAction action);

    FluidStack drain(int maxDrain, FluidAction action);

    enum FluidAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
