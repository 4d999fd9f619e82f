/*
 * Record holding one drip irrigation rack display entry for JEI: translation keys for its text, a
 * source container item, the fluid and its amount, and a result block to show. The category reads
 * the stacks and fluid into slots and draws the text from the accessor methods. createDefaults
 * supplies the fixed entries the plugin registers.
 */
package com.brararen.tfcfertigation.client.jei;

import com.brararen.tfcfertigation.registry.ModFluids;

import java.util.List;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;

public record DripRackJeiRecipe(
    String titleKey,
    String line1Key,
    String line2Key,
    ItemStack sourceContainer,
    Fluid fluid,
    long fluidAmount,
    ItemStack resultDisplay)
{
    public static List<DripRackJeiRecipe> createDefaults()
    {
        // Both entries use an oak barrel as the source container, and each gets its own copy so
        // the two recipes do not share a stack instance.
        ItemStack barrel = new ItemStack(TFCBlocks.WOODS.get(Wood.OAK).get(Wood.BlockType.BARREL).get());
        ItemStack farmland = new ItemStack(TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).get(SoilBlockType.Variant.ALFISOL).get());
        ItemStack dirt = new ItemStack(TFCBlocks.SOIL.get(SoilBlockType.DIRT).get(SoilBlockType.Variant.ALFISOL).get());
        // Two entries are built: nitrogen solution leading to alfisol farmland, and rotten compost
        // herbicide leading to alfisol dirt. Each uses one bucket's volume of fluid.
        return List.of(
            new DripRackJeiRecipe(
                "jei.tfcfertigation.drip_irrigation_rack.fertilizer.title",
                "jei.tfcfertigation.drip_irrigation_rack.fertilizer.line1",
                "jei.tfcfertigation.drip_irrigation_rack.fertilizer.line2",
                barrel.copy(),
                ModFluids.NITROGEN_SOLUTION.source().get(),
                FluidType.BUCKET_VOLUME,
                farmland.copy()
            ),
            new DripRackJeiRecipe(
                "jei.tfcfertigation.drip_irrigation_rack.herbicide.title",
                "jei.tfcfertigation.drip_irrigation_rack.herbicide.line1",
                "jei.tfcfertigation.drip_irrigation_rack.herbicide.line2",
                barrel.copy(),
                ModFluids.ROTTEN_COMPOST_HERBICIDE.source().get(),
                FluidType.BUCKET_VOLUME,
                dirt
            )
        );
    }

    /**
     * The keys are resolved into translatable components on each call, so the text follows the
     * active language.
     */
    public Component title()
    {
        return Component.translatable(titleKey);
    }

    public Component line1()
    {
        return Component.translatable(line1Key);
    }

    public Component line2()
    {
        return Component.translatable(line2Key);
    }
}
