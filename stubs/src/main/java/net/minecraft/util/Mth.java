// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    /** HSV (each 0..1, hue wrapping) to packed 0xRRGGBB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        // Wraps the hue into 0..1 first, unlike Minecraft, which uses it as given and throws on a
        // negative hue.
        float h = (hue - (float) Math.floor(hue)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float[][] rgb = {{value, t, p}, {q, value, p}, {p, value, t}, {p, q, value}, {t, p, value}, {value, p, q}};
        float[] c = rgb[sector];
        return clamp((int) (c[0] * 255.0F), 0, 255) << 16 | clamp((int) (c[1] * 255.0F), 0, 255) << 8 | clamp((int) (c[2] * 255.0F), 0, 255);
    }
}
