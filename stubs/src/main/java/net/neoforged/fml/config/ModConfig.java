// Stand-in for FML's ModConfig: a registered config spec with its type and file name.
package net.neoforged.fml.config;

import java.nio.file.Path;

public final class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /** Host: loads the values from {@code <configDir>/<fileName>} (defaults when it does not exist). */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }

    public enum Type {
        SERVER
    }
}
