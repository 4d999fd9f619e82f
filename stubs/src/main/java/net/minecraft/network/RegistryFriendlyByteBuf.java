// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer menus and stream codecs use.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
