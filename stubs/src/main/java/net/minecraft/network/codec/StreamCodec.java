// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a buffer.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return value;
            }

            // Any value is accepted here; Minecraft's unit codec throws IllegalStateException for
            // a value not equal to its own.
            @Override
            public void encode(B buffer, V v) {
            }
        };
    }

    V decode(B buffer);

    void encode(B buffer, V value);
}
