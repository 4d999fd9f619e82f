// Stand-in for TFC's TFCItems: the food items the mod names (tfc:food/beef, tfc:food/red_apple).
package net.dries007.tfc.common.items;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class TFCItems {
    static {
        for (String food : new String[] {"beef", "red_apple"}) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc", "food/" + food), new Item(new Item.Properties()));
        }
    }

    private TFCItems() {}
}
