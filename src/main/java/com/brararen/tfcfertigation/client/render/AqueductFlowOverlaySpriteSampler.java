package com.brararen.tfcfertigation.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

final class AqueductFlowOverlaySpriteSampler {
    private AqueductFlowOverlaySpriteSampler() {
    }

    /**
     * Texture comes from the fluid in the aqueduct, tint from the injector's fluid. Returns null
     * when either cannot be resolved, and the caller then skips the segment.
     */
    static RenderSample sample(ClientLevel level, BlockPos segmentPos, FluidState carrierFluidState, int injectorFluidRawId) {
        IClientFluidTypeExtensions carrierExtensions = IClientFluidTypeExtensions.of(carrierFluidState);
        ResourceLocation stillTexture = carrierExtensions.getStillTexture(carrierFluidState, level, segmentPos);
        if (stillTexture == null) {
            return null;
        }

        // The raw id comes from the snapshot and is looked up in the client's fluid registry; an id
        // with no entry gives the registry's default, the empty fluid.
        Fluid injectorFluid = BuiltInRegistries.FLUID.byId(injectorFluidRawId);
        if (injectorFluid == null || injectorFluid == Fluids.EMPTY) {
            return null;
        }

        // The stack exists only to ask for a tint; its amount of one bucket is passed to
        // getTintColor.
        FluidStack injectorFluidStack = new FluidStack(injectorFluid, FluidType.BUCKET_VOLUME);
        IClientFluidTypeExtensions injectorExtensions = IClientFluidTypeExtensions.of(injectorFluid);
        int tint = injectorExtensions.getTintColor(injectorFluidStack);
        // The tint is read as ARGB; its alpha byte is dropped because the renderer sets alpha from
        // coverage.
        return new RenderSample(
            Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(stillTexture),
            (tint >>> 16) & 0xFF,
            (tint >>> 8) & 0xFF,
            tint & 0xFF,
            LevelRenderer.getLightColor(level, segmentPos)
        );
    }

    record RenderSample(TextureAtlasSprite sprite, int red, int green, int blue, int light) {
    }
}
