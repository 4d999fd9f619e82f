/*
 * Builds the Firmalife compat once at class initialisation. It holds null when Firmalife isn't
 * loaded or construction fails, so every caller of instance() must check for null.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.compat.firmalife.FirmalifeInjectorCompatImpl;

import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

public final class InjectorFirmalifeCompatHolder {
    @Nullable
    private static final InjectorFirmalifeCompat INSTANCE = createInstance();

    private InjectorFirmalifeCompatHolder() {}

    @Nullable
    public static InjectorFirmalifeCompat instance() {
        return INSTANCE;
    }

    @Nullable
    private static InjectorFirmalifeCompat createInstance() {
        if (!ModList.get().isLoaded("firmalife")) {
            return null;
        }

        // Catching Throwable also covers linkage errors from incompatible Firmalife classes; these
        // are logged and turned into null instead of failing class initialisation.
        try {
            return new FirmalifeInjectorCompatImpl();
        } catch (Throwable throwable) {
            TFCFertigation.LOGGER.error("Failed to initialize Firmalife injector compat. Falling back to vanilla injector behavior.", throwable);
            return null;
        }
    }
}
