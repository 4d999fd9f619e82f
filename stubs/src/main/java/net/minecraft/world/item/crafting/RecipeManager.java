// Stand-in for Minecraft's RecipeManager: the crafting recipes of data/*/recipe/**.json, read on first use.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.DataPacks;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byName;

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        if (byName == null) {
            byName = load();
        }
        return Optional.ofNullable(byName.get(id));
    }

    private static Map<ResourceLocation, RecipeHolder<?>> load() {
        // The game's bootstrap registers the vanilla items before any datapack is read.
        Objects.requireNonNull(Items.AIR);
        Map<ResourceLocation, RecipeHolder<?>> recipes = new HashMap<>();
        DataPacks.jsonUnder("recipe").forEach((id, json) -> {
            try {
                Recipe<?> recipe = parse(json.getAsJsonObject());
                if (recipe != null) {
                    recipes.put(id, new RecipeHolder<>(id, recipe));
                }
            } catch (RuntimeException e) {
                LogUtils.getLogger().error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        return recipes;
    }

    /** Shapeless crafting recipes; other recipe types are not served by the stand-in. */
    private static Recipe<?> parse(JsonObject json) {
        if (!"minecraft:crafting_shapeless".equals(json.get("type").getAsString())) {
            return null;
        }
        // Any number of ingredients is accepted here, even none; the game rejects an empty list
        // and more ingredients than the grid holds, nine by default.
        List<Ingredient> ingredients = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("ingredients")) {
            ingredients.add(Ingredient.fromJson(element));
        }
        JsonObject result = json.getAsJsonObject("result");
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(result.get("id").getAsString()));
        if (item == null || item == Items.AIR) {
            throw new JsonParseException("Unknown result item " + result.get("id"));
        }
        return new ShapelessRecipe(new ItemStack(item, result.has("count") ? result.get("count").getAsInt() : 1), ingredients);
    }
}
