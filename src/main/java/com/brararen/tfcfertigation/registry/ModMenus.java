/*
 * Registers the menu type for the fertigation injector and attaches its deferred register to the
 * mod event bus in register.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.menu.FertigationInjectorMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
        DeferredRegister.create(Registries.MENU, TFCFertigation.MOD_ID);

    /**
     * IMenuTypeExtension.create takes a factory that also receives the extra buffer data sent when
     * the menu opens, so FertigationInjectorMenu::new must accept that buffer.
     */
    public static final Supplier<MenuType<FertigationInjectorMenu>> FERTIGATION_INJECTOR =
        MENU_TYPES.register(
            "fertigation_injector",
            () -> IMenuTypeExtension.create(FertigationInjectorMenu::new)
        );

    private ModMenus() {
    }

    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
