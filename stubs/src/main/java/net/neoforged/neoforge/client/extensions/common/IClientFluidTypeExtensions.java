// Stand-in for NeoForge's IClientFluidTypeExtensions: a fluid type's textures and tint on the client.
package net.neoforged.neoforge.client.extensions.common;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import standin.ClientHost;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    /** The extensions registered for the type, or DEFAULT. */
    static IClientFluidTypeExtensions of(FluidType type) {
        return ClientHost.FLUID_TYPE_EXTENSIONS.getOrDefault(type, DEFAULT);
    }

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return of(fluid.getFluidType());
    }

    static IClientFluidTypeExtensions of(FluidState state) {
        return of(state.getType());
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    default @Nullable ResourceLocation getStillTexture() {
        return null;
    }

    default @Nullable ResourceLocation getFlowingTexture() {
        return null;
    }

    default @Nullable ResourceLocation getOverlayTexture() {
        return null;
    }

    default @Nullable ResourceLocation getStillTexture(FluidStack stack) {
        return getStillTexture();
    }

    default @Nullable ResourceLocation getStillTexture(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
        return getStillTexture();
    }

    default int getTintColor(FluidStack stack) {
        return getTintColor();
    }
}
