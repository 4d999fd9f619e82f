// Stand-in for Minecraft's TextureAtlasSprite: a sprite's UV bounds on its atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(int atlasSize, int x, int y, int size) {
        this.u0 = x / (float) atlasSize;
        this.u1 = (x + size) / (float) atlasSize;
        this.v0 = y / (float) atlasSize;
        this.v1 = (y + size) / (float) atlasSize;
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV1() {
        return v1;
    }

    /** u is a fraction (0..1) of the sprite's width. */
    public float getU(float u) {
        return u0 + (u1 - u0) * u;
    }

    public float getV(float v) {
        return v0 + (v1 - v0) * v;
    }
}
