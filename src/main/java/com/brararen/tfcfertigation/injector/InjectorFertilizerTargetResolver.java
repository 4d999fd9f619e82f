/*
 * Narrows cached farmland positions to those that still hold farmland that isn't maxed out,
 * keeping the cached order.
 */
package com.brararen.tfcfertigation.injector;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.common.blockentities.IFarmland;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class InjectorFertilizerTargetResolver {
    private InjectorFertilizerTargetResolver() {}

    public static List<BlockPos> resolveLiveTargets(Level level, List<BlockPos> cachedTargets) {
        List<BlockPos> liveTargets = new ArrayList<>(cachedTargets.size());
        for (BlockPos targetPos : cachedTargets) {
            // The pattern match fails when the block entity is missing or isn't farmland, so such
            // positions are dropped, as are maxed-out ones.
            if (level.getBlockEntity(targetPos) instanceof IFarmland farmland && !farmland.isMaxedOut()) {
                liveTargets.add(targetPos);
            }
        }
        return liveTargets;
    }
}
