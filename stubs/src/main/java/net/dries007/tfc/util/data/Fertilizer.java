// Stand-in for TFC's Fertilizer: the nutrients one fertilizer gives, each in 0..1.
package net.dries007.tfc.util.data;

import net.minecraft.world.item.crafting.Ingredient;

public record Fertilizer(Ingredient ingredient, float nitrogen, float phosphorus, float potassium) {}
