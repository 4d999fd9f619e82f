// Stand-in for NeoForge's RegisterColorHandlersEvent: Item takes the tint handlers of items.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import standin.ClientHost;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) {
                ClientHost.ITEM_COLORS.put(item.asItem(), color);
            }
        }
    }
}
