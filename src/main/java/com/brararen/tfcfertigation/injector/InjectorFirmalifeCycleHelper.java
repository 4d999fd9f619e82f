/*
 * Delegates to InjectorFirmalifeCycleMath. The BlockPos overloads use only the Z coordinate, so
 * every block with the same Z shares a schedule. collectTargets merges the coverage lists of all
 * sprinklers and the hydroponic targets into one list without duplicates.
 */
package com.brararen.tfcfertigation.injector;

import java.util.List;

import net.minecraft.core.BlockPos;

public final class InjectorFirmalifeCycleHelper {
    private InjectorFirmalifeCycleHelper() {}

    public static int intervalTicksForZ(int z) {
        return InjectorFirmalifeCycleMath.intervalTicksForZ(z);
    }

    public static int intervalTicks(BlockPos pos) {
        return intervalTicksForZ(pos.getZ());
    }

    public static boolean isDue(long gameTime, int z) {
        return InjectorFirmalifeCycleMath.isDue(gameTime, z);
    }

    public static boolean isDue(long gameTime, BlockPos pos) {
        return isDue(gameTime, pos.getZ());
    }

    public static long nextDueGameTime(long gameTime, int z) {
        return InjectorFirmalifeCycleMath.nextDueGameTime(gameTime, z);
    }

    public static long nextDueGameTime(long gameTime, BlockPos pos) {
        return nextDueGameTime(gameTime, pos.getZ());
    }

    public static <T> List<T> collectDistinct(List<? extends List<T>> groups, List<T> extras) {
        return InjectorFirmalifeCycleMath.collectDistinct(groups, extras);
    }

    /**
     * Sprinkler coverage comes first, in sprinkler order, followed by hydroponic targets. A
     * position reached more than once appears only once, at its first place.
     */
    public static List<BlockPos> collectTargets(List<InjectorFirmalifeSprinklerTarget> sprinklers, List<BlockPos> hydroponicTargets) {
        return collectDistinct(
            sprinklers.stream().map(InjectorFirmalifeSprinklerTarget::coverageTargets).toList(),
            hydroponicTargets
        );
    }
}
