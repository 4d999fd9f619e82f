/*
 * Registers one particle type, spray_fluid, whose options are FluidParticleOption values, and
 * attaches the deferred register to the mod event bus in register. The type supplies both a map
 * codec and a stream codec, so its options can be decoded from data and sent over the network.
 */
package com.brararen.tfcfertigation.registry;

import com.mojang.serialization.MapCodec;
import com.brararen.tfcfertigation.TFCFertigation;

import java.util.function.Supplier;

import net.dries007.tfc.client.particle.FluidParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
        DeferredRegister.create(Registries.PARTICLE_TYPE, TFCFertigation.MOD_ID);

    /**
     * The true argument sets the particle type's override-limiter flag in its constructor.
     */
    public static final Supplier<ParticleType<FluidParticleOption>> SPRAY_FLUID =
        PARTICLE_TYPES.register("spray_fluid", () -> new ParticleType<FluidParticleOption>(true) {
            @Override
            public MapCodec<FluidParticleOption> codec() {
                // Both codecs are built from this same type instance, so encoded options stay tied
                // to spray_fluid rather than to another particle type.
                return FluidParticleOption.codec(this);
            }

            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, FluidParticleOption> streamCodec() {
                return FluidParticleOption.streamCodec(this);
            }
        });

    private ModParticles() {
    }

    public static void register(IEventBus modEventBus) {
        PARTICLE_TYPES.register(modEventBus);
    }
}
