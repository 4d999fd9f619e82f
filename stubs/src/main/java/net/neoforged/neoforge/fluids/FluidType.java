// Stand-in for NeoForge's FluidType: the shared properties (sounds, name) of a fluid's source and flowing forms.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.SoundAction;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    private final Map<SoundAction, SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.sounds = Map.copyOf(properties.sounds);
    }

    /** "fluid_type.<namespace>.<path>" of its registry name. */
    public String getDescriptionId() {
        ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public @Nullable SoundEvent getSound(FluidStack stack, SoundAction action) {
        return sounds.get(action);
    }

    public static final class Properties {
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }

        /** Physical properties the stand-in world does not simulate. */
        public Properties canHydrate(boolean canHydrate) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }
    }
}
