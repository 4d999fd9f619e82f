// Stand-in for NeoForge's IFluidHandlerItem: a fluid handler for an item container (a bucket).
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container as it is now, e.g. an empty bucket after draining a filled one. */
    ItemStack getContainer();
}
