// Stand-in for Minecraft's GuiGraphics: records what a screen draws (strings, blits, fills, outlines, items, tooltips)
// at screen positions (after the pose's translation), blits clipped to the scissor.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<Text> strings = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Outline> outlines = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    /**
     * A single scissor rectangle, not Minecraft's stack that intersects nested ones: enabling
     * replaces it, disabling clears it, and it clips only blits, not strings, fills, outlines or
     * items.
     */
    private int @Nullable [] scissor;

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new Text(text, dx(x), dy(y), color));
        return x + font.width(text);
    }

    /**
     * Only the component's plain text is recorded; its styling is dropped.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Draws the width x height region at (u, v) of a textureWidth x textureHeight texture. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        addBlit(texture, null, x, y, width, height, u, v, -1);
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite, float red, float green, float blue, float alpha) {
        int color = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        addBlit(null, sprite, x, y, width, height, 0, 0, color);
    }

    // The part inside the scissor is kept; u and v move by what was cut off the top and left.
    private void addBlit(@Nullable ResourceLocation texture, @Nullable TextureAtlasSprite sprite, int x, int y, int width, int height, float u, float v, int color) {
        int minX = dx(x), minY = dy(y), maxX = minX + width, maxY = minY + height;
        if (scissor != null) {
            minX = Math.max(minX, scissor[0]);
            minY = Math.max(minY, scissor[1]);
            maxX = Math.min(maxX, scissor[2]);
            maxY = Math.min(maxY, scissor[3]);
        }
        if (minX < maxX && minY < maxY) {
            blits.add(new Blit(texture, sprite, minX, minY, maxX - minX, maxY - minY, u + minX - dx(x), v + minY - dy(y), color));
        }
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissor = new int[] {dx(minX), dy(minY), dx(maxX), dy(maxY)};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new Fill(dx(minX), dy(minY), dx(maxX), dy(maxY), color));
    }

    /** maxX is inclusive. */
    public void hLine(int minX, int maxX, int y, int color) {
        // Unlike Minecraft's hLine, this stub does not swap ends given in reverse order.
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        outlines.add(new Outline(dx(x), dy(y), width, height, color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new Item(stack, dx(x), dy(y)));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltips.add(new Tooltip(List.copyOf(lines), mouseX, mouseY));
    }

    /**
     * Only the pose's offset is added, cut to an int; scale and rotation are ignored, unlike
     * Minecraft, which applies the full pose matrix.
     */
    private int dx(int x) {
        return x + (int) pose.last().x;
    }

    private int dy(int y) {
        return y + (int) pose.last().y;
    }

    public record Text(String text, int x, int y, int color) {
    }

    /** A texture region (texture set) or an atlas sprite (sprite set), tinted ARGB color (-1 = untinted). */
    public record Blit(@Nullable ResourceLocation texture, @Nullable TextureAtlasSprite sprite, int x, int y, int width, int height, float u, float v, int color) {
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public record Outline(int x, int y, int width, int height, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public record Tooltip(List<Component> lines, int x, int y) {
    }
}
