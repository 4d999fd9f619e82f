// Stand-in for NeoForge's ModConfigSpec: values defined by a builder, loaded by the host from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public void load(Path file) {
        // A missing file gives an empty config, so every value keeps its default; NeoForge would
        // create the file with the defaults.
        UnmodifiableConfig config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        for (ConfigValue<?> value : values) {
            value.load(config.getRaw(value.path));
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the file the real game writes; the stand-in writes none. */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String path) {
            // The name is kept whole, while NeoForge splits a dotted name such as "a.b" into
            // separate levels.
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        private List<String> fullPath(String path) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            return fullPath;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /** The file's value when it is valid, otherwise the default. */
        abstract void load(Object raw);

        @Override
        public T get() {
            // Before load this gives the default, where NeoForge throws because the config is not
            // loaded yet.
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        void load(Object raw) {
            value = raw instanceof Boolean b ? b : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        void load(Object raw) {
            boolean valid = (raw instanceof Integer || raw instanceof Long)
                && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
            value = valid ? ((Number) raw).intValue() : defaultValue;
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }
}
