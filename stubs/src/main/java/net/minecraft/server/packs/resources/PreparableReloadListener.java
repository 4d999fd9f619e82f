// Stand-in for Minecraft's PreparableReloadListener: a datapack reload listener.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** Host entry point (the game's async reload simplified): prepares from the classpath datapacks and applies. */
    void reload(ResourceManager resourceManager, ProfilerFiller profiler);
}
