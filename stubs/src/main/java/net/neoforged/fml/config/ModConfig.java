// Stand-in for FML's ModConfig: a registered config spec and the file it is read from.
package net.neoforged.fml.config;

import java.nio.file.Path;

public final class ModConfig {
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    /** Host: loads the values from {@code <configDir>/<fileName>} (defaults when it does not exist). */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }

    public enum Type {
        /**
         * Only SERVER here; FML also defines COMMON and CLIENT.
         */
        SERVER
    }
}
