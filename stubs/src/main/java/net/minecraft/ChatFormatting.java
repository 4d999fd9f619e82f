// Stand-in for Minecraft's ChatFormatting: the text colours the mod styles with.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, AQUA, GOLD, LIGHT_PURPLE
}
