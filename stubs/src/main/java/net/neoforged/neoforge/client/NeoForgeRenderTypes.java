// Stand-in for NeoForge's NeoForgeRenderTypes: extra render types.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class NeoForgeRenderTypes {
    private NeoForgeRenderTypes() {
    }

    public static RenderType getUnlitTranslucent(ResourceLocation texture, boolean sortingEnabled) {
        // Ignores sortingEnabled, unlike NeoForge's version.
        return new RenderType("neoforge_unlit_translucent", texture);
    }
}
