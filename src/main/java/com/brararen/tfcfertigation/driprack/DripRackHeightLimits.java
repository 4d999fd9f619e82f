/*
 * Derives drip rack support-leg counts from a structure size and a radius cap, each being the
 * value minus two and never below zero. For example, size 5 has 3 legs; with a radius cap of 4 the
 * maximum is 2, so no leg can be added.
 */
package com.brararen.tfcfertigation.driprack;

public final class DripRackHeightLimits
{
    private DripRackHeightLimits()
    {
    }

    public static int getSupportLegCount(int structureSize)
    {
        return Math.max(0, structureSize - 2);
    }

    public static int getMaxSupportLegCount(int radiusCap)
    {
        return Math.max(0, radiusCap - 2);
    }

    public static boolean canAddSupportLegForRadiusCap(int structureSize, int radiusCap)
    {
        return getSupportLegCount(structureSize) < getMaxSupportLegCount(radiusCap);
    }
}
