// Stand-in for JEI's RecipeType: identifies a recipe category and the class of its recipes.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    /**
     * Both arguments are dropped here, while JEI's RecipeType keeps the uid and recipe class it is
     * given.
     */
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
    }
}
