// Stand-in for Minecraft's Component: chat text, literal or translated from the en_us language files.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text: translated (the key itself when no language entry), then the appended siblings. */
    String getString();

    MutableComponent copy();
}
