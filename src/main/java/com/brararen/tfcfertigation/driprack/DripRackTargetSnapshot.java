/*
 * Immutable scan result holding the targets on one layer plus that layer's Y; empty() marks that
 * no layer was found with surfaceY Integer.MIN_VALUE.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.List;

import net.minecraft.core.BlockPos;

public record DripRackTargetSnapshot(List<BlockPos> farmlandTargets, List<HerbicideHelper.HerbicideTarget> herbicideTargets, List<BlockPos> grassTargets, int surfaceY)
{
    public DripRackTargetSnapshot
    {
        // List.copyOf stores unmodifiable lists and throws on null lists or elements.
        farmlandTargets = List.copyOf(farmlandTargets);
        herbicideTargets = List.copyOf(herbicideTargets);
        grassTargets = List.copyOf(grassTargets);
    }

    public static DripRackTargetSnapshot empty()
    {
        return new DripRackTargetSnapshot(List.of(), List.of(), List.of(), Integer.MIN_VALUE);
    }
}
