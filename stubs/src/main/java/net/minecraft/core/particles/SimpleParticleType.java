// Stand-in for Minecraft's SimpleParticleType: a particle kind without options, its own options.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public MapCodec<SimpleParticleType> codec() {
        return MapCodec.unit(this);
    }

    @Override
    public StreamCodec<? super RegistryFriendlyByteBuf, SimpleParticleType> streamCodec() {
        return StreamCodec.unit(this);
    }
}
