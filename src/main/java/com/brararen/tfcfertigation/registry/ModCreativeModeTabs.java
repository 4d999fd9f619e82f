/*
 * Registers one creative tab whose icon is the fertigation injector item and whose contents are
 * the mod's four items followed by one bucket per fertigation fluid. The tab is built only after
 * register attaches the deferred register to the mod event bus.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, TFCFertigation.MOD_ID);

    public static final Supplier<CreativeModeTab> MAIN = CREATIVE_MODE_TABS.register(
        "main",
        () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.tfcfertigation"))
            .icon(() -> new ItemStack(ModItems.FERTIGATION_INJECTOR.get()))
            .displayItems((parameters, output) -> {
                // Items appear in the tab in the order they are accepted, so these fixed entries
                // come before the buckets.
                output.accept(ModItems.DRIP_IRRIGATION_RACK.get());
                output.accept(ModItems.DRIP_IRRIGATION_RACK_LEG.get());
                output.accept(ModItems.FERTIGATION_INJECTOR.get());
                output.accept(ModItems.FARMYARD_FERTILIZER_MIX.get());

                // ModFluids.all() keeps FluidDefinition declaration order, so a new definition
                // adds its bucket here with no change.
                for (ModFluids.FertigationFluidEntry entry : ModFluids.all()) {
                    output.accept(entry.bucket().get());
                }
            })
            .build()
    );

    private ModCreativeModeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
