// Stand-in for NeoForge's RegisterParticleProvidersEvent: a particle type's provider, made with its sprite set.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import standin.ClientHost;
import standin.DataPacks;

public class RegisterParticleProvidersEvent extends Event {
    /**
     * The sprite set holds one particle-atlas sprite per texture of the type's definition,
     * assets/<ns>/particles/<path>.json; without a definition it is empty, and picking from it throws.
     */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        JsonElement definition = DataPacks.json("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (definition instanceof JsonObject object && object.has("textures")) {
            object.getAsJsonArray("textures").forEach(texture -> sprites.add(Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_PARTICLES).apply(ResourceLocation.parse(texture.getAsString()))));
        }
        // Sprites are looked up once, here; NeoForge refills the set at every resource reload.
        ClientHost.PARTICLE_PROVIDERS.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }
}
