// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered on class load.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty");
    public static final SoundEvent BUCKET_FILL = register("item.bucket.fill");
    public static final SoundEvent DISPENSER_FAIL = register("block.dispenser.fail");
    public static final SoundEvent WOOD_PLACE = register("block.wood.place");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
