// Stand-in for Minecraft's SimpleJsonResourceReloadListener: hands the JSON files under data/*/<directory>/ to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import standin.DataPacks;

import java.util.Map;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    // The files are parsed by DataPacks, so the Gson is not needed.
    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    /**
     * resourceManager is ignored here; Minecraft reads the files through it.
     */
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        return DataPacks.jsonUnder(directory);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager, ProfilerFiller profiler) {
        apply(prepare(resourceManager, profiler), resourceManager, profiler);
    }
}
