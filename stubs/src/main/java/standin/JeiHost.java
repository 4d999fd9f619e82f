// Host's JEI: loads the @JeiPlugin classes with recording registrations, and lays out and draws one recipe.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Serves as every JEI registration and helper at once, so plugin calls land in the public lists
 * and maps that tests read afterwards. Recipes and catalysts are grouped per recipe type in
 * first-registration order. layout and draw replay one category on one recipe, either collecting
 * the slots it builds or drawing into a fresh GuiGraphics.
 */
public final class JeiHost implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final ResourceLocation ARROW = ResourceLocation.fromNamespaceAndPath("jei", "textures/jei/atlas/gui/recipe_arrow.png");
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> infos = new ArrayList<>();

    public record Info(List<?> ingredients, IIngredientType<?> type, List<Component> lines) {
    }

    /** Loads the mods and runs every @JeiPlugin class found among the mod classes. */
    public static JeiHost load() {
        Launcher.load();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : Launcher.modClasses(JeiPlugin.class)) {
            try {
                plugins.add((IModPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make JEI plugin " + c.getName(), e);
            }
        }
        return run(plugins);
    }

    /** Calls the plugins' registrations in JEI's order: categories, recipes, catalysts. */
    public static JeiHost run(List<IModPlugin> plugins) {
        JeiHost jei = new JeiHost();
        plugins.forEach(p -> p.registerCategories(jei));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        return jei;
    }

    /** The slots a category lays out for one recipe. */
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        };
        category.setRecipe(builder, recipe, new IFocusGroup() { });
        return slots;
    }

    /** What JEI draws for one recipe: the background, then the category's drawing (mouse outside). */
    public static <T> GuiGraphics draw(IRecipeCategory<T> category, T recipe) {
        GuiGraphics graphics = new GuiGraphics();
        category.getBackground().draw(graphics, 0, 0);
        category.draw(recipe, new IRecipeSlotsView() { }, graphics, -1, -1);
        return graphics;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(Arrays.asList(recipeCategories));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> ingredientType, Component... descriptions) {
        infos.add(new Info(List.copyOf(ingredients), ingredientType, List.of(descriptions)));
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public IDrawableStatic createBlankDrawable(int width, int height) {
        // The width and height are not kept here, while JEI's blank drawable reports the size it
        // was made with.
        return (graphics, x, y) -> { };
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return (graphics, x, y) -> graphics.renderItem(stack, x, y);
    }

    @Override
    public IDrawableStatic getRecipeArrow() {
        return (graphics, x, y) -> graphics.blit(ARROW, x, y, 0, 0, 24, 17, 24, 17);
    }

    /** One recipe slot as the category built it. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        /** ItemStacks and FluidStacks, in the order added. */
        public final List<Object> ingredients = new ArrayList<>();
        /** "standard", "output" or null. */
        public String background;
        public long fluidCapacity;
        public int width = 16, height = 16;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            ingredients.add(new FluidStack(fluid, (int) amount));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            // showCapacity is ignored here; in JEI it adds capacity markings to the fluid gauge.
            this.fluidCapacity = capacity;
            this.width = width;
            this.height = height;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }
    }
}
