/*
 * Singleton that reloads herbicide profiles from its datapack directory, keying each by its own
 * fluid field.
 */
package com.brararen.tfcfertigation.data;

public final class FluidHerbicideProfileManager extends AbstractFluidProfileManager<FluidHerbicideProfile>
{
    private static final String DIRECTORY = "tfcfertigation/fluid_herbicide";

    /**
     * Shared instance that FluidApplicationProfiles reads for herbicide lookups.
     */
    public static final FluidHerbicideProfileManager INSTANCE = new FluidHerbicideProfileManager();

    private FluidHerbicideProfileManager()
    {
        super(DIRECTORY, FluidHerbicideProfile.CODEC, FluidHerbicideProfile::fluid, "fluid herbicide profile");
    }
}
