// Stand-in for Firmalife's FLConfig: the server options the greenhouse irrigation reads.
package com.eerussianguy.firmalife.config;

import java.util.function.Supplier;

import net.dries007.tfc.config.ConfigBuilder;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class FLConfig {
    public static final FLServerConfig SERVER = new FLServerConfig(new ModConfigSpec.Builder());

    private FLConfig() {}

    // Firmalife exposes its options as Supplier<Boolean>; at runtime they are TFC ServerValues.
    public static final class FLServerConfig {
        // Pumping stations run from a redstone signal instead of mechanical power.
        public final Supplier<Boolean> mechanicalPowerCheatMode;
        // Sprinklers draw through pipe networks; off, they only draw from a tank right next to them.
        public final Supplier<Boolean> usePipesForSprinklers;

        FLServerConfig(ModConfigSpec.Builder builder) {
            mechanicalPowerCheatMode = new ConfigBuilder.ServerValue<>(builder.define("mechanicalPowerCheatMode", false));
            usePipesForSprinklers = new ConfigBuilder.ServerValue<>(builder.define("usePipesForSprinklers", true));
        }
    }
}
