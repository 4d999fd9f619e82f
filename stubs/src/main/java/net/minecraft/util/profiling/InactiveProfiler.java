// Stand-in for Minecraft's InactiveProfiler: the profiler passed when nothing is profiled.
package net.minecraft.util.profiling;

public enum InactiveProfiler implements ProfilerFiller {
    INSTANCE
}
