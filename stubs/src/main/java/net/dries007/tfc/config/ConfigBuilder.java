// Stand-in for TFC's ConfigBuilder: its ServerValue, a server config value readable as a Supplier.
package net.dries007.tfc.config;

import java.util.function.Supplier;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigBuilder {
    public record ServerValue<T>(ModConfigSpec.ConfigValue<T> value) implements Supplier<T> {
        @Override
        public T get() {
            return value.get();
        }
    }
}
