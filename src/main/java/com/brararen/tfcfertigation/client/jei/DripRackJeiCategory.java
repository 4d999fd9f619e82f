/*
 * Lays out a JEI recipe page 160 by 76 pixels for the drip irrigation rack. setRecipe places a
 * source container item, a fluid gauge, the rack as catalyst and the result block left to right.
 * draw adds two arrows between them and three lines of text taken from the recipe record. The slot
 * x positions and the arrow positions are tuned together, so moving one means moving the others.
 */
package com.brararen.tfcfertigation.client.jei;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.registry.ModItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class DripRackJeiCategory implements IRecipeCategory<DripRackJeiRecipe>
{
    public static final RecipeType<DripRackJeiRecipe> RECIPE_TYPE = new RecipeType<>(
        TFCFertigation.id("drip_irrigation_rack"),
        DripRackJeiRecipe.class
    );

    /**
     * Size of the blank background; the bottom text line at y 66 has to stay inside this height.
     */
    private static final int WIDTH = 160;
    private static final int HEIGHT = 76;

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawableStatic arrow;

    public DripRackJeiCategory(IGuiHelper guiHelper)
    {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()));
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<DripRackJeiRecipe> getRecipeType()
    {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle()
    {
        return Component.translatable("jei.tfcfertigation.category.drip_irrigation_rack");
    }

    @Override
    public IDrawable getBackground()
    {
        return background;
    }

    @Override
    public IDrawable getIcon()
    {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DripRackJeiRecipe recipe, IFocusGroup focusGroup)
    {
        // The source container sits at x 4, left of the fluid gauge and the first arrow at x 50.
        builder.addSlot(RecipeIngredientRole.INPUT, 4, 18)
            .addItemStack(recipe.sourceContainer())
            .setStandardSlotBackground();

        // The gauge is 16 wide and 48 tall starting at y 2, so it ends at y 50, above the text
        // lines. Its capacity equals the recipe's amount, so the gauge is always drawn full.
        builder.addSlot(RecipeIngredientRole.INPUT, 26, 2)
            .addFluidStack(recipe.fluid(), recipe.fluidAmount())
            .setFluidRenderer(recipe.fluidAmount(), false, 16, 48);

        // The rack appears between the two arrows as the catalyst, and it is also registered as
        // such in the plugin.
        builder.addSlot(RecipeIngredientRole.CATALYST, 76, 18)
            .addItemStack(new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()))
            .setStandardSlotBackground();

        builder.addSlot(RecipeIngredientRole.OUTPUT, 134, 18)
            .addItemStack(recipe.resultDisplay())
            .setOutputSlotBackground();
    }

    @Override
    public void draw(DripRackJeiRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY)
    {
        // The arrows at x 50 and 104 sit between the input, catalyst and output slots, one pixel
        // below the slot row at y 18.
        arrow.draw(guiGraphics, 50, 19);
        arrow.draw(guiGraphics, 104, 19);

        // Text is drawn without shadow in dark grey for the title and lighter grey for the two
        // description lines at y 56 and 66.
        guiGraphics.drawString(Minecraft.getInstance().font, recipe.title(), 4, 2, 0x404040, false);
        guiGraphics.drawString(Minecraft.getInstance().font, recipe.line1(), 4, 56, 0x606060, false);
        guiGraphics.drawString(Minecraft.getInstance().font, recipe.line2(), 4, 66, 0x606060, false);
    }
}
