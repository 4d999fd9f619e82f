// Stand-in for Minecraft's ProfilerFiller: profiling is not done here, so it has no members.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
