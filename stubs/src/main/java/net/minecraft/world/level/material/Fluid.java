// Stand-in for Minecraft's Fluid (with NeoForge's getFluidType): a fluid kind and its default fluid state.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    private FluidState defaultState;

    public final FluidState defaultFluidState() {
        if (defaultState == null) {
            defaultState = new FluidState(this);
        }
        return defaultState;
    }

    public abstract FluidType getFluidType();

    /** The filled bucket item of this fluid; air when it has none. */
    public Item getBucket() {
        return Items.AIR;
    }
}
