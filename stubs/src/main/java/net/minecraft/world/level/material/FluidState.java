// Stand-in for Minecraft's FluidState: the fluid held at a position (shared per fluid).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import standin.DataPacks;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return DataPacks.tag("fluid", tag.location()).contains(BuiltInRegistries.FLUID.getKey(fluid));
    }
}
