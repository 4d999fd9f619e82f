/*
 * Singleton that reloads fertilizer profiles from its datapack directory, keying each by its own
 * fluid field.
 */
package com.brararen.tfcfertigation.data;

public final class FluidFertilizerProfileManager extends AbstractFluidProfileManager<FluidFertilizerProfile>
{
    private static final String DIRECTORY = "tfcfertigation/fluid_fertilizer";

    /**
     * Shared instance that FluidApplicationProfiles reads for fertilizer lookups.
     */
    public static final FluidFertilizerProfileManager INSTANCE = new FluidFertilizerProfileManager();

    private FluidFertilizerProfileManager()
    {
        super(DIRECTORY, FluidFertilizerProfile.CODEC, FluidFertilizerProfile::fluid, "fluid fertilizer profile");
    }
}
