/*
 * Holds one herbicide profile decoded from JSON: the fluid, the fluid cost per target, and whether
 * wild plants and planted crops are affected.
 */
package com.brararen.tfcfertigation.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

public record FluidHerbicideProfile(
    ResourceLocation fluid,
    int mbPerTarget,
    boolean affectWildPlants,
    boolean affectPlantedCrops)
{
    /**
     * mb_per_target is required within 1 to 1000; both affect flags default to true when omitted.
     */
    public static final Codec<FluidHerbicideProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("fluid").forGetter(FluidHerbicideProfile::fluid),
        Codec.intRange(1, 1000).fieldOf("mb_per_target").forGetter(FluidHerbicideProfile::mbPerTarget),
        Codec.BOOL.optionalFieldOf("affect_wild_plants", true).forGetter(FluidHerbicideProfile::affectWildPlants),
        Codec.BOOL.optionalFieldOf("affect_planted_crops", true).forGetter(FluidHerbicideProfile::affectPlantedCrops)
    ).apply(instance, FluidHerbicideProfile::new));
}
