/*
 * Connects the drip irrigation rack to JEI. JEI calls the registration methods; the category is
 * created first with JEI's GUI helper, then the default recipes of its type are added, plus an
 * information page and the rack as catalyst. The recipe type used everywhere is the constant held
 * by DripRackJeiCategory, so recipes, category and catalyst stay linked.
 */
package com.brararen.tfcfertigation.client.jei;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.registry.ModItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class DripRackJeiPlugin implements IModPlugin
{
    private static final ResourceLocation PLUGIN_UID = TFCFertigation.id("jei_plugin");

    @Override
    public ResourceLocation getPluginUid()
    {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration)
    {
        registration.addRecipeCategories(new DripRackJeiCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration)
    {
        registration.addRecipes(DripRackJeiCategory.RECIPE_TYPE, DripRackJeiRecipe.createDefaults());
        // Adds a three-line info page shown for both the rack item and the rack leg item, with the
        // text coming from translation keys.
        registration.addIngredientInfo(
            List.of(
                new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()),
                new ItemStack(ModItems.DRIP_IRRIGATION_RACK_LEG.get())
            ),
            VanillaTypes.ITEM_STACK,
            Component.translatable("jei.tfcfertigation.drip_irrigation_rack.info.line1"),
            Component.translatable("jei.tfcfertigation.drip_irrigation_rack.info.line2"),
            Component.translatable("jei.tfcfertigation.drip_irrigation_rack.info.line3")
        );
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration)
    {
        // Lets a player look up the rack item to find this category's recipes.
        registration.addRecipeCatalyst(new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()), DripRackJeiCategory.RECIPE_TYPE);
    }
}
