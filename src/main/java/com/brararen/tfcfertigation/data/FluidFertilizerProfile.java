/*
 * Holds one fertilizer profile decoded from JSON: the fluid it applies to, three nutrient amounts
 * and the fluid cost per farmland block, convertible to a TFC fertilizer.
 */
package com.brararen.tfcfertigation.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dries007.tfc.util.data.Fertilizer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public record FluidFertilizerProfile(
    ResourceLocation fluid,
    float nitrogen,
    float phosphorus,
    float potassium,
    int mbPerFarmland)
{
    /**
     * Accepts zero up to the largest float, so decoding fails on negative nutrient values.
     */
    private static final Codec<Float> NON_NEGATIVE_FLOAT = Codec.floatRange(0.0F, Float.MAX_VALUE);

    /**
     * Omitted nutrients default to 0, while mb_per_farmland is required and must lie in 1 to 1000.
     */
    public static final Codec<FluidFertilizerProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("fluid").forGetter(FluidFertilizerProfile::fluid),
        NON_NEGATIVE_FLOAT.optionalFieldOf("nitrogen", 0.0F).forGetter(FluidFertilizerProfile::nitrogen),
        NON_NEGATIVE_FLOAT.optionalFieldOf("phosphorus", 0.0F).forGetter(FluidFertilizerProfile::phosphorus),
        NON_NEGATIVE_FLOAT.optionalFieldOf("potassium", 0.0F).forGetter(FluidFertilizerProfile::potassium),
        Codec.intRange(1, 1000).fieldOf("mb_per_farmland").forGetter(FluidFertilizerProfile::mbPerFarmland)
    ).apply(instance, FluidFertilizerProfile::new));

    /**
     * Uses an empty ingredient because the fertilizer comes from a fluid; callers scale the
     * nutrients through the factor passed to addNutrients.
     */
    public Fertilizer asFertilizer()
    {
        return new Fertilizer(Ingredient.EMPTY, nitrogen, phosphorus, potassium);
    }
}
