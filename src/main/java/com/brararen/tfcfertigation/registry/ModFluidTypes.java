/*
 * Holds the deferred register for fluid types; ModFluids adds one type per fluid while it
 * initializes, and register attaches it to the mod event bus.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluidTypes {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
        DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, TFCFertigation.MOD_ID);

    private ModFluidTypes() {
    }

    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
    }
}
