// Stand-in for Minecraft's ByteBufCodecs: stream codecs for common values.
package net.minecraft.network.codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    /** A registry value sent as its raw id. */
    @SuppressWarnings("unchecked")
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return new StreamCodec<>() {
            private Registry<T> registry() {
                return (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
            }

            @Override
            public T decode(RegistryFriendlyByteBuf buffer) {
                return registry().byId(buffer.readVarInt());
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, T value) {
                buffer.writeVarInt(registry().getId(value));
            }
        };
    }
}
