// Stand-in for TFC's TFCSounds: the sound events the mod plays (tfc:block.barrel.drip).
package net.dries007.tfc.client;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class TFCSounds {
    public static final Supplier<SoundEvent> BARREL_DRIP = register("block.barrel.drip");

    private TFCSounds() {}

    private static Supplier<SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tfc", name);
        SoundEvent sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        return () -> sound;
    }
}
