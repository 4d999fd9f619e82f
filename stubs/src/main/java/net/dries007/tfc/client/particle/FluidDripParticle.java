// Stand-in for TFC's FluidDripParticle: client particles of dripping and spilling fluid.
package net.dries007.tfc.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.level.material.Fluid;

public abstract class FluidDripParticle extends TextureSheetParticle {
    /** Host: the fluid the particle shows. */
    public final Fluid fluid;

    protected FluidDripParticle(ClientLevel level, double x, double y, double z, Fluid fluid) {
        super(level, x, y, z);
        this.fluid = fluid;
    }

    /** Fluid spilling out of a barrel. */
    public static class BarrelSpillParticle extends FluidDripParticle {
        public BarrelSpillParticle(ClientLevel level, double x, double y, double z, Fluid fluid) {
            super(level, x, y, z, fluid);
        }
    }
}
