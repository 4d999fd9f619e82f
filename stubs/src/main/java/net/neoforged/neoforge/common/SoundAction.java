// Stand-in for NeoForge's SoundAction: names a kind of sound a FluidType can play.
package net.neoforged.neoforge.common;

public record SoundAction(String name) {
}
