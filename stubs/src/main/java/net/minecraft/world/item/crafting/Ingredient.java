// Stand-in for Minecraft's Ingredient (with NeoForge's custom types): a test on item stacks, read from recipe JSON.
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(ItemStack::isEmpty);
    /** Host: parsers of custom ingredients by their JSON "type" (NeoForge's ingredient types); stand-ins add theirs. */
    public static final Map<String, Function<JsonObject, Predicate<ItemStack>>> TYPES = new HashMap<>();
    private final Predicate<ItemStack> predicate;

    static {
        TYPES.put("neoforge:difference", json -> {
            Ingredient base = fromJson(json.get("base"));
            Ingredient subtracted = fromJson(json.get("subtracted"));
            return stack -> base.test(stack) && !subtracted.test(stack);
        });
    }

    private Ingredient(Predicate<ItemStack> predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(ItemStack stack) {
        return stack != null && predicate.test(stack);
    }

    /** Host: reads an ingredient: {"tag": id} or a custom {"type": ...}. */
    public static Ingredient fromJson(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("Ingredient must be an object: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("type")) {
            String type = object.get("type").getAsString();
            Function<JsonObject, Predicate<ItemStack>> parser = TYPES.get(type);
            if (parser == null) {
                throw new JsonParseException("Unknown ingredient type " + type);
            }
            return new Ingredient(parser.apply(object));
        }
        // The game's ingredient JSON also allows a single {"item": id} entry and an array of
        // entries, which this stub rejects.
        if (object.has("tag")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString()));
            return new Ingredient(stack -> !stack.isEmpty() && stack.is(tag));
        }
        throw new JsonParseException("Ingredient needs a tag or a type: " + json);
    }
}
