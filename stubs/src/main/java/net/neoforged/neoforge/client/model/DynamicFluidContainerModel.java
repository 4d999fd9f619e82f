// Stand-in for NeoForge's DynamicFluidContainerModel: Colors tints a container's fluid layer by the fluid held.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidUtil;

public class DynamicFluidContainerModel {
    public static class Colors implements ItemColor {
        // Layer 1 of the model is the fluid; every other layer is untinted.
        @Override
        public int getColor(ItemStack stack, int tintIndex) {
            if (tintIndex != 1) {
                return 0xFFFFFFFF;
            }
            return FluidUtil.getFluidContained(stack)
                .map(fluid -> IClientFluidTypeExtensions.of(fluid.getFluid()).getTintColor(fluid))
                .orElse(0xFFFFFFFF);
        }
    }
}
