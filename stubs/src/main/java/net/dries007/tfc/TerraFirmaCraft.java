// Stand-in for TFC's mod class: loads TFC's content, its tfc:not_rotten ingredient and the barrels' fluid handler capability.
package net.dries007.tfc;

import java.util.List;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.client.particle.TFCParticles;
import net.dries007.tfc.common.blockentities.TFCBlockEntities;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.items.TFCItems;
import net.dries007.tfc.common.component.food.FoodCapability;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@Mod("tfc")
public final class TerraFirmaCraft {
    public TerraFirmaCraft(IEventBus modBus) {
        // Each holder registers its content under tfc: ids when its class loads.
        for (Class<?> holder : List.of(TFCBlocks.class, TFCBlockEntities.class, TFCItems.class, TFCSounds.class, TFCParticles.class)) {
            try {
                // Forcing initialization is what registers the content here, unlike TFC, which
                // registers through deferred registers.
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // {"type": "tfc:not_rotten"}: any stack that is not rotten.
        Ingredient.TYPES.put("tfc:not_rotten", json -> (ItemStack stack) -> !FoodCapability.isRotten(stack));
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
            TFCBlockEntities.BARREL, (barrel, side) -> barrel.getSidedFluidInventory(side)));
    }
}
