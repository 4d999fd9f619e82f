// Stand-in for Minecraft's TextureAtlas: gives each sprite name its own 16x16 cell of a 1024x1024 sheet.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final int SIZE = 1024;
    private static final int CELL = 16;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    // Sprites are laid out in the order they are first asked for.
    public TextureAtlasSprite getSprite(ResourceLocation name) {
        // Unknown names get a cell; Minecraft gives the missing sprite.
        return sprites.computeIfAbsent(name, n -> {
            int cell = sprites.size();
            int perRow = SIZE / CELL;
            return new TextureAtlasSprite(SIZE, cell % perRow * CELL, cell / perRow * CELL, CELL);
        });
    }
}
