// Stand-in for Minecraft's MappedRegistry (and DefaultedMappedRegistry when a default id is given).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the game's registries, this one never freezes. register accepts new entries at any time,
 * and createIntrusiveHolder works for every registry, not only those built for intrusive holders.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<T, Integer> rawIds = new IdentityHashMap<>();
    private final List<T> byRawId = new ArrayList<>();

    /** defaultId: null for a plain registry, else the id whose value answers unknown lookups. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    void register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || keys.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        byId.put(id, value);
        keys.put(value, id);
        rawIds.put(value, byRawId.size());
        byRawId.add(value);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return keys.getOrDefault(value, defaultId);
    }

    @Override
    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public int getId(T value) {
        return rawIds.getOrDefault(value, -1);
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < byRawId.size() ? byRawId.get(id) : defaultId == null ? null : byId.get(defaultId);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return new Holder.Reference<>(this, value);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
