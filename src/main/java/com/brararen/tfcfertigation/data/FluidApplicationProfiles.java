/*
 * Classifies a fluid stack by which of the two profile managers knows its fluid, and fetches the
 * matching profile; every call reads the managers' current reloaded data.
 */
package com.brararen.tfcfertigation.data;

import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public final class FluidApplicationProfiles
{
    /**
     * NONE means an empty stack, and INVALID means a non-empty fluid with no profile; only
     * FERTILIZER and HERBICIDE count as recognized.
     */
    public enum FluidApplicationType
    {
        NONE,
        FERTILIZER,
        HERBICIDE,
        INVALID;

        public boolean isRecognized()
        {
            return this == FERTILIZER || this == HERBICIDE;
        }
    }

    private FluidApplicationProfiles()
    {
    }

    public static boolean isRecognized(FluidStack fluidStack)
    {
        return getType(fluidStack).isRecognized();
    }

    public static FluidApplicationType getType(FluidStack fluidStack)
    {
        if (fluidStack.isEmpty())
        {
            return FluidApplicationType.NONE;
        }
        // The fertilizer manager is checked first, so a fluid that has both profiles is classified
        // as FERTILIZER.
        if (FluidFertilizerProfileManager.INSTANCE.hasProfile(fluidStack))
        {
            return FluidApplicationType.FERTILIZER;
        }
        if (FluidHerbicideProfileManager.INSTANCE.hasProfile(fluidStack))
        {
            return FluidApplicationType.HERBICIDE;
        }
        return FluidApplicationType.INVALID;
    }

    @Nullable
    public static FluidFertilizerProfile getFertilizer(FluidStack fluidStack)
    {
        return FluidFertilizerProfileManager.INSTANCE.get(fluidStack);
    }

    @Nullable
    public static FluidHerbicideProfile getHerbicide(FluidStack fluidStack)
    {
        return FluidHerbicideProfileManager.INSTANCE.get(fluidStack);
    }
}
