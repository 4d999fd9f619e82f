// Stand-in for Jade's ITooltip: the tooltip's lines, each with an optional tag to find it by.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface ITooltip {
    void add(Component component, ResourceLocation tag);

    /** Removes the lines tagged so. */
    void remove(ResourceLocation tag);
}
