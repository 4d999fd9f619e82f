// Stand-in for Minecraft's Holder: a registry entry that can be checked against datapack tags.
package net.minecraft.core;

import net.minecraft.tags.TagKey;
import standin.DataPacks;

public interface Holder<T> {
    boolean is(TagKey<T> tag);

    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final T value;

        Reference(Registry<T> owner, T value) {
            this.owner = owner;
            this.value = value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return DataPacks.tag(tag.registry().location().getPath(), tag.location()).contains(owner.getKey(value));
        }
    }
}
