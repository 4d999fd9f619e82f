// Stand-in for Minecraft's MutableComponent: a component with appended siblings and formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import standin.DataPacks;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String text;
    private final Object[] args; // null for a literal; else text is a translation key
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        formatting.addAll(List.of(formats));
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.formatting.addAll(formatting);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /** %s takes the next argument, %n$s the n-th, %% is a percent sign; a bad format shows the raw translation. */
    private String translate() {
        String format = DataPacks.language().getOrDefault(text, text);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int next = 0;
        int last = 0;
        try {
            while (m.find()) {
                out.append(format, last, m.start());
                last = m.end();
                if ("%".equals(m.group(2)) && m.group(1) == null) {
                    out.append('%');
                } else if ("s".equals(m.group(2))) {
                    Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                    out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                } else {
                    return format;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return format;
        }
        return out.append(format.substring(last)).toString();
    }

    @Override
    public String toString() {
        // Gives the plain text in this stub, unlike Minecraft, whose toString prints the
        // component's structure of contents, style and siblings.
        return getString();
    }
}
