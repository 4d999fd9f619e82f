/*
 * Checks the mod's rotten-meat conversion crafting recipe. The test loads the recipe by id and
 * tries it against three single-slot crafting grids. Rotten TFC beef must match, while fresh beef
 * and a rotten red apple must not. Assembling the rotten-beef grid must yield rotten flesh. If the
 * recipe is absent, an AssertionError ends the test instead of a helper.fail call.
 */
package com.brararen.tfcfertigation.gametest;

import com.brararen.tfcfertigation.TFCFertigation;

import java.util.List;

import net.dries007.tfc.common.component.food.FoodCapability;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class RecipeGameTests {

    /**
     * This resolves to the id "<mod id>:crafting/rotten_meat_to_rotten_flesh", which is used for
     * the recipe-manager lookup below.
     */
    private static final ResourceLocation ROTTEN_MEAT_RECIPE = ResourceLocation.fromNamespaceAndPath(TFCFertigation.MOD_ID, "crafting/rotten_meat_to_rotten_flesh");

    private RecipeGameTests() {
    }

    @GameTest(template = "bootstrap")
    public static void rotten_meat_recipe_filters_by_food_type_and_decay(GameTestHelper helper) {
        RecipeHolder<?> holder = helper.getLevel().getRecipeManager()
                .byKey(ROTTEN_MEAT_RECIPE)
                .orElseThrow(() -> new AssertionError("Missing rotten meat conversion recipe"));

        // The pattern match narrows the holder to a CraftingRecipe, so matches and assemble can
        // take a CraftingInput.
        if (!(holder.value() instanceof CraftingRecipe recipe)) {
            helper.fail("Expected rotten meat conversion to be a crafting recipe.");
            return;
        }

        Item beef = BuiltInRegistries.ITEM.get(ResourceLocation.parse("tfc:food/beef"));
        Item redApple = BuiltInRegistries.ITEM.get(ResourceLocation.parse("tfc:food/red_apple"));

        ItemStack freshBeef = new ItemStack(beef);
        // Copying first keeps freshBeef apart from the stack given to setRotten, so the fresh
        // input stays fresh whatever setRotten does to its argument.
        ItemStack rottenBeef = FoodCapability.setRotten(freshBeef.copy());
        ItemStack rottenApple = FoodCapability.setRotten(new ItemStack(redApple));

        // Each grid is 1 by 1 with a single stack, so a match depends only on that one item and
        // its food state.
        CraftingInput rottenMeatInput = CraftingInput.of(1, 1, List.of(rottenBeef));
        CraftingInput freshMeatInput = CraftingInput.of(1, 1, List.of(freshBeef));
        CraftingInput rottenNonMeatInput = CraftingInput.of(1, 1, List.of(rottenApple));

        if (!recipe.matches(rottenMeatInput, helper.getLevel())) {
            helper.fail("Expected rotten TFC beef to match the conversion recipe.");
            return;
        }

        // Fresh beef has the same item as the rotten case, so this isolates the decay check.
        if (recipe.matches(freshMeatInput, helper.getLevel())) {
            helper.fail("Fresh TFC beef must not match the conversion recipe.");
            return;
        }

        // The rotten apple shares the rotten state but is not meat, so this isolates the food-type
        // check.
        if (recipe.matches(rottenNonMeatInput, helper.getLevel())) {
            helper.fail("Rotten non-meat food must not match the conversion recipe.");
            return;
        }

        // Only the result's item is compared; its count is not checked.
        if (!recipe.assemble(rottenMeatInput, helper.getLevel().registryAccess()).is(Items.ROTTEN_FLESH)) {
            helper.fail("Expected the conversion recipe to produce rotten flesh.");
            return;
        }

        helper.succeed();
    }
}
