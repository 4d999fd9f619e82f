// Stand-in for Minecraft's Registry: ids to values, values to ids and raw int ids.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Set;

public interface Registry<T> extends Iterable<T> {
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    int getId(T value);

    T byId(int id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Holder.Reference<T> createIntrusiveHolder(T value);

    /** Reads a value as its registry id. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> containsKey(id) ? DataResult.success(get(id))
            : DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id), this::getKey);
    }
}
