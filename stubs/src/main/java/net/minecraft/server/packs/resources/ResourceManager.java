// Stand-in for Minecraft's ResourceManager: resources are read through standin.DataPacks, so it has no members.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
    enum Empty implements ResourceManager {
        INSTANCE
    }
}
