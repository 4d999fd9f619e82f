// Stand-in for Minecraft's DeltaTracker: the frame's tick progress.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaTicks();
}
