// Stand-in for FML's ModList: which mod ids are present (the host's stand-ins plus every constructed mod).
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> loaded = new HashSet<>(List.of("minecraft", "neoforge", "tfc", "firmalife", "jei", "jade"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
