// Stand-in for NeoForge's AddReloadListenerEvent: collects the datapack reload listeners mods add.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** The listeners in the order they were added (the host runs them on the datapack JSON). */
    public List<PreparableReloadListener> getListeners() {
        return listeners;
    }
}
