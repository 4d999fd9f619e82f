/*
 * Loads fluid-keyed profiles from datapack JSON and answers lookups by fluid stack. On each
 * resource reload, apply runs every JSON entry in the subclass's directory through the codec. It
 * keys each decoded profile by the fluid id that the extractor pulls from it, then replaces the
 * whole map at once. get maps a stack's fluid to its registry key and looks it up in that map.
 * Subclasses supply the directory, codec, extractor and a label used only in log messages.
 */
package com.brararen.tfcfertigation.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.brararen.tfcfertigation.TFCFertigation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

abstract class AbstractFluidProfileManager<T> extends SimpleJsonResourceReloadListener
{
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Codec<T> codec;
    private final Function<T, ResourceLocation> fluidExtractor;
    private final String profileTypeLabel;
    /**
     * Starts empty, so any lookup made before the first reload returns null instead of failing.
     */
    private Map<ResourceLocation, T> profiles = Map.of();

    protected AbstractFluidProfileManager(
        String directory,
        Codec<T> codec,
        Function<T, ResourceLocation> fluidExtractor,
        String profileTypeLabel)
    {
        super(GSON, directory);
        this.codec = codec;
        this.fluidExtractor = fluidExtractor;
        this.profileTypeLabel = profileTypeLabel;
    }

    public boolean hasProfile(FluidStack fluidStack)
    {
        return get(fluidStack) != null;
    }

    @Nullable
    public T get(FluidStack fluidStack)
    {
        // An empty stack never has a profile, whatever fluid type it carries.
        if (fluidStack.isEmpty())
        {
            return null;
        }
        return profiles.get(BuiltInRegistries.FLUID.getKey(fluidStack.getFluid()));
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler)
    {
        // The map is replaced rather than edited, so profiles dropped from datapacks disappear on
        // reload; the copy is immutable.
        profiles = Map.copyOf(parseProfiles(entries));
        TFCFertigation.LOGGER.info("Loaded {} {}s.", profiles.size(), profileTypeLabel);
    }

    /**
     * Returns entries in iteration order; when two entries name the same fluid, the one visited
     * later overwrites the earlier in the map.
     */
    Map<ResourceLocation, T> parseProfiles(Map<ResourceLocation, JsonElement> entries)
    {
        final LinkedHashMap<ResourceLocation, T> loadedProfiles = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : entries.entrySet())
        {
            // On a decode error the message is logged with the entry's id; the entry is kept only
            // if the codec still yields a partial result.
            codec.parse(JsonOps.INSTANCE, entry.getValue())
                .resultOrPartial(error -> TFCFertigation.LOGGER.error("Failed to parse {} {}: {}", profileTypeLabel, entry.getKey(), error))
                .ifPresent(profile -> {
                    ResourceLocation fluidId = fluidExtractor.apply(profile);
                    T previous = loadedProfiles.put(fluidId, profile);
                    if (previous != null)
                    {
                        TFCFertigation.LOGGER.warn("{} {} was defined more than once. The later datapack entry will win.", capitalize(profileTypeLabel), fluidId);
                    }
                });
        }
        return loadedProfiles;
    }

    private static String capitalize(String text)
    {
        // For example "fluid fertilizer profile" becomes "Fluid fertilizer profile"; an empty
        // label is returned unchanged.
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
