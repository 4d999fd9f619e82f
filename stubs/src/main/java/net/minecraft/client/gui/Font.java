// Stand-in for Minecraft's Font: every character is 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
