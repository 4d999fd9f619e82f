// Stand-in for FML's IConfigSpec: a config definition whose values the host loads from a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Host: sets every value from the TOML file, or to its default when the file or entry is missing or invalid. */
    void load(Path file);
}
