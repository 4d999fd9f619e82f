// Stand-in for FML's ModContainer: one loaded mod; keeps the configs it registers for the host to load.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    /** Host: the launcher makes one per mod with its mod bus; the id then counts as loaded in ModList. */
    public ModContainer(String modId, IEventBus eventBus) {
        this.eventBus = eventBus;
        ModList.get().loaded.add(modId);
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        configs.add(new ModConfig(type, configSpec, fileName));
    }

    /** Host: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
