// Stand-in for NeoForge's RegisterClientExtensionsEvent: client extensions of fluid types. NeoForge's own (water's)
// are registered when the event is made, before the mods get it.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;
import standin.ClientHost;

public class RegisterClientExtensionsEvent extends Event {
    public RegisterClientExtensionsEvent() {
        // Only water is registered here, so lava gets DEFAULT with null textures, unlike NeoForge.
        registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return ResourceLocation.withDefaultNamespace("block/water_overlay");
            }

            // The default water colour (in the game it follows the biome).
            @Override
            public int getTintColor() {
                return 0xFF3F76E4;
            }
        }, Fluids.WATER.getFluidType());
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType type : fluidTypes) {
            ClientHost.FLUID_TYPE_EXTENSIONS.put(type, extensions);
        }
    }
}
