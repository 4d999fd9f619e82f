/*
 * Flattens the render snapshots of all injectors into one entry per segment position. When several
 * snapshots list the same position, the segment goes to the injector nearest to it by squared
 * distance. Ties go to the injector with the lowest X, then Y, then Z.
 */
package com.brararen.tfcfertigation.client.render;

import com.brararen.tfcfertigation.injector.InjectorAqueductRenderSnapshot;
import com.brararen.tfcfertigation.injector.InjectorAqueductSegment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

final class AqueductFlowOverlayResolver {
    private AqueductFlowOverlayResolver() {
    }

    /**
     * The result is a HashMap, so iteration order is unspecified. With nearest-owner merging, the
     * winner for each position does not depend on snapshot order.
     */
    static Map<BlockPos, ResolvedSegment> resolve(Collection<Map.Entry<BlockPos, InjectorAqueductRenderSnapshot>> snapshots) {
        Map<BlockPos, ResolvedSegment> resolved = new HashMap<>();
        for (Map.Entry<BlockPos, InjectorAqueductRenderSnapshot> snapshotEntry : snapshots) {
            BlockPos injectorPos = snapshotEntry.getKey();
            InjectorAqueductRenderSnapshot snapshot = snapshotEntry.getValue();
            for (InjectorAqueductSegment segment : snapshot.aqueductSegments()) {
                resolved.merge(
                    segment.pos(),
                    new ResolvedSegment(injectorPos, snapshot, segment),
                    AqueductFlowOverlayResolver::pickNearestOwner
                );
            }
        }
        return resolved;
    }

    /**
     * With injectors at (0,0,0) and (4,0,0), a segment at (1,0,0) has distances 1 and 9, so the
     * first wins. A segment at (2,0,0) ties at 4, and the lower X, (0,0,0), wins.
     */
    private static ResolvedSegment pickNearestOwner(ResolvedSegment current, ResolvedSegment incoming) {
        long currentDistance = distanceSquared(current.injectorPos(), current.segment().pos());
        long incomingDistance = distanceSquared(incoming.injectorPos(), incoming.segment().pos());
        if (incomingDistance != currentDistance) {
            return incomingDistance < currentDistance ? incoming : current;
        }
        return compareBlockPos(incoming.injectorPos(), current.injectorPos()) < 0 ? incoming : current;
    }

    private static int compareBlockPos(BlockPos left, BlockPos right) {
        int xCompare = Integer.compare(left.getX(), right.getX());
        if (xCompare != 0) {
            return xCompare;
        }
        int yCompare = Integer.compare(left.getY(), right.getY());
        if (yCompare != 0) {
            return yCompare;
        }
        return Integer.compare(left.getZ(), right.getZ());
    }

    /**
     * The differences are widened to long before squaring, so the squares and their sum do not
     * overflow int.
     */
    private static long distanceSquared(BlockPos from, BlockPos to) {
        long dx = from.getX() - to.getX();
        long dy = from.getY() - to.getY();
        long dz = from.getZ() - to.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Keeps the owning injector's position alongside its snapshot, which provides phase timing and
     * fluid, and the segment, which provides position and depth.
     */
    record ResolvedSegment(BlockPos injectorPos, InjectorAqueductRenderSnapshot snapshot, InjectorAqueductSegment segment) {
    }
}
