// Stand-in for NeoForge's RegisterParticleProvidersEvent: a particle type's provider, made with its sprite set.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;
import standin.ClientHost;

public class RegisterParticleProvidersEvent extends Event {
    // The stand-in sprite set is the one particle-atlas sprite named like the particle type.
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_PARTICLES).apply(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
        ClientHost.PARTICLE_PROVIDERS.put(type, registration.create(random -> sprite));
    }
}
