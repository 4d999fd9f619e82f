// Stand-in for TFC's InventoryFluidTank: a fluid tank that tells its inventory when its contents change.
package net.dries007.tfc.common.capabilities;

import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class InventoryFluidTank extends FluidTank {
    private final Runnable callback;

    public InventoryFluidTank(int capacity, Runnable callback) {
        super(capacity);
        this.callback = callback;
    }

    @Override
    protected void onContentsChanged() {
        callback.run();
    }
}
