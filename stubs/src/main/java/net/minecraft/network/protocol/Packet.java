// Stand-in for Minecraft's Packet: a message to a side's packet listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
