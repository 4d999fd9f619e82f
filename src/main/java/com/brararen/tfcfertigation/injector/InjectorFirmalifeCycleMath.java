/*
 * Timing and merge rules for Firmalife cycles: a Z-dependent interval, whether a tick is due, the
 * next due tick, and an order-keeping merge without duplicates.
 */
package com.brararen.tfcfertigation.injector;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class InjectorFirmalifeCycleMath {
    private InjectorFirmalifeCycleMath() {}

    public static int intervalTicksForZ(int z) {
        // Java's % keeps the sign of z, so intervals range from 77 to 83: z = 5 gives 81 and z =
        // -1 gives 79.
        return 80 + (z % 4);
    }

    public static boolean isDue(long gameTime, int z) {
        return gameTime % intervalTicksForZ(z) == 0L;
    }

    public static long nextDueGameTime(long gameTime, int z) {
        int interval = intervalTicksForZ(z);
        long remainder = gameTime % interval;
        // Example: interval 81 at game time 100 leaves a remainder of 19, so the next due time is
        // 100 + 62 = 162; a time that is already due is returned unchanged.
        return remainder == 0L ? gameTime : gameTime + (interval - remainder);
    }

    public static <T> List<T> collectDistinct(List<? extends List<T>> groups, List<T> extras) {
        // LinkedHashSet drops duplicates by equals while keeping first-seen order, with groups
        // first and extras last.
        Set<T> uniqueTargets = new LinkedHashSet<>();
        for (List<T> group : groups) {
            uniqueTargets.addAll(group);
        }
        uniqueTargets.addAll(extras);
        return uniqueTargets.stream().toList();
    }
}
