/*
 * Finds what a drip rack should treat by scanning layers below the rack, from one block down to
 * the configured search depth. Each layer is a square under the rack whose half-width grows with
 * distance below the head, capped by the configured radius. Fertilizer mode keeps farmland that is
 * not yet maxed out; herbicide mode keeps blocks HerbicideHelper classifies, on the layer or just
 * above it, plus connected grass. Only the first layer with any hit is returned, as one snapshot.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.config.TFCFertigationServerConfig;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.dries007.tfc.common.blockentities.IFarmland;
import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class DripRackTargetScanner
{
    private DripRackTargetScanner() {}

    public static DripRackTargetSnapshot scan(Level level, BlockPos rackPos, DripRackMode mode)
    {
        return switch (mode)
        {
            case FERTILIZER -> scanFarmland(level, rackPos);
            case HERBICIDE -> scanHerbicideTargets(level, rackPos);
            case NONE, INVALID -> DripRackTargetSnapshot.empty();
        };
    }

    public static int getEffectiveRadius(Level level, BlockPos rackPos, int targetLayerY)
    {
        int headY = DripRackStructureHelper.getHeadPos(level, rackPos).getY();
        return getEffectiveRadius(headY, targetLayerY, TFCFertigationServerConfig.dripRackRadius());
    }

    public static int getEffectiveRadius(int headY, int targetLayerY, int maxRadius)
    {
        // The radius is the gap between head and layer minus one, floored at 0 and capped at
        // maxRadius: head at Y 70, layer 66 and max 4 give min(4, 3) = 3, a 7×7 square, while a
        // layer at 69 gives 0, just the centre column.
        return Math.min(maxRadius, Math.max(0, headY - targetLayerY - 1));
    }

    private static DripRackTargetSnapshot scanFarmland(Level level, BlockPos rackPos)
    {
        int searchDepth = TFCFertigationServerConfig.dripRackSearchDepth();

        // The nearest layer with eligible farmland wins and deeper ones are never checked; a
        // search depth below 1 yields an empty snapshot.
        for (int depth = 1; depth <= searchDepth; depth++)
        {
            BlockPos center = rackPos.below(depth);
            int radius = getEffectiveRadius(level, rackPos, center.getY());
            List<BlockPos> farmlandTargets = new ArrayList<>();

            for (int dx = -radius; dx <= radius; dx++)
            {
                for (int dz = -radius; dz <= radius; dz++)
                {
                    BlockPos targetPos = center.offset(dx, 0, dz);
                    // Maxed-out farmland is skipped, so a fully fed layer lets the scan continue
                    // deeper.
                    if (level.getBlockEntity(targetPos) instanceof IFarmland farmland && !farmland.isMaxedOut())
                    {
                        farmlandTargets.add(targetPos.immutable());
                    }
                }
            }

            if (!farmlandTargets.isEmpty())
            {
                return new DripRackTargetSnapshot(farmlandTargets, List.of(), List.of(), center.getY());
            }
        }

        return DripRackTargetSnapshot.empty();
    }

    private static DripRackTargetSnapshot scanHerbicideTargets(Level level, BlockPos rackPos)
    {
        int searchDepth = TFCFertigationServerConfig.dripRackSearchDepth();

        for (int depth = 1; depth <= searchDepth; depth++)
        {
            BlockPos surfaceCenter = rackPos.below(depth);
            int radius = getEffectiveRadius(level, rackPos, surfaceCenter.getY());
            // Keeps insertion order, and putIfAbsent keeps the first classification stored for a
            // position.
            LinkedHashMap<BlockPos, HerbicideHelper.HerbicideTarget> herbicideTargets = new LinkedHashMap<>();
            List<BlockPos> grassTargets = new ArrayList<>();

            for (int dx = -radius; dx <= radius; dx++)
            {
                for (int dz = -radius; dz <= radius; dz++)
                {
                    BlockPos surfacePos = surfaceCenter.offset(dx, 0, dz);
                    collectHerbicideTarget(level, surfacePos, herbicideTargets);
                    // Each column is checked on the layer and one block above it.
                    collectHerbicideTarget(level, surfacePos.above(), herbicideTargets);

                    if (isGrassSurface(level.getBlockState(surfacePos)))
                    {
                        grassTargets.add(surfacePos.immutable());
                    }
                }
            }

            // Either kind of hit is enough to stop the descent at this layer.
            if (!herbicideTargets.isEmpty() || !grassTargets.isEmpty())
            {
                return new DripRackTargetSnapshot(List.of(), new ArrayList<>(herbicideTargets.values()), grassTargets, surfaceCenter.getY());
            }
        }

        return DripRackTargetSnapshot.empty();
    }

    private static void collectHerbicideTarget(Level level, BlockPos targetPos, LinkedHashMap<BlockPos, HerbicideHelper.HerbicideTarget> herbicideTargets)
    {
        // classify returns null for states it does not target; those are ignored.
        HerbicideHelper.HerbicideTargetType targetType = HerbicideHelper.classify(level.getBlockState(targetPos));
        if (targetType != null)
        {
            herbicideTargets.putIfAbsent(targetPos.immutable(), new HerbicideHelper.HerbicideTarget(targetPos.immutable(), targetType));
        }
    }

    private static boolean isGrassSurface(BlockState state)
    {
        return state.getBlock() instanceof ConnectedGrassBlock;
    }
}
