// Stand-in for TFC's FluidParticleOption: particle options carrying the fluid a particle shows.
package net.dries007.tfc.client.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;

public record FluidParticleOption(ParticleType<FluidParticleOption> type, Fluid fluid) implements ParticleOptions {
    public static MapCodec<FluidParticleOption> codec(ParticleType<FluidParticleOption> type) {
        return BuiltInRegistries.FLUID.byNameCodec().fieldOf("fluid").xmap(fluid -> new FluidParticleOption(type, fluid), FluidParticleOption::fluid);
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, FluidParticleOption> streamCodec(ParticleType<FluidParticleOption> type) {
        return new StreamCodec<RegistryFriendlyByteBuf, FluidParticleOption>() {
            @Override
            public FluidParticleOption decode(RegistryFriendlyByteBuf buffer) {
                return new FluidParticleOption(type, BuiltInRegistries.FLUID.byId(buffer.readVarInt()));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, FluidParticleOption option) {
                buffer.writeVarInt(BuiltInRegistries.FLUID.getId(option.fluid));
            }
        };
    }

    public Fluid getFluid() {
        return fluid;
    }
}
