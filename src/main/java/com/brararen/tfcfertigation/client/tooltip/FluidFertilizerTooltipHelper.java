/*
 * Adds fertilizer details to a fluid container's tooltip. appendTooltip looks up a fertilizer
 * profile for the contained fluid and, when one exists, inserts four lines after the first tooltip
 * line. These give the per-bucket amount, the per-bucket N/P/K, the contained amount, and the
 * N/P/K scaled to that amount. buildNutrientLine colors each nutrient, joins them with gray
 * separators, and formats values through InjectorDisplayFormatter.
 */
package com.brararen.tfcfertigation.client.tooltip;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.injector.InjectorDisplayFormatter;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.FluidUtil;

public final class FluidFertilizerTooltipHelper {
    private static final Component SEPARATOR = Component.literal(" / ").withStyle(ChatFormatting.DARK_GRAY);

    private FluidFertilizerTooltipHelper() {
    }

    public static void appendTooltip(ItemStack stack, List<Component> tooltip) {
        // An item with no fluid handler falls back to an empty stack before the profile lookup.
        FluidStack containedFluid = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
        FluidFertilizerProfile profile = FluidApplicationProfiles.getFertilizer(containedFluid);
        if (profile == null) {
            return;
        }

        // Lines go in right after the first line, or at index 0 on an empty tooltip. The
        // consecutive indices keep the four lines in order ahead of any later lines.
        int insertIndex = Math.min(1, tooltip.size());
        tooltip.add(
                insertIndex,
                Component.translatable("tooltip.tfcfertigation.fluid_fertilizer.per_amount", FluidType.BUCKET_VOLUME)
                        .withStyle(ChatFormatting.GRAY)
        );
        tooltip.add(insertIndex + 1, buildNutrientLine(profile.nitrogen(), profile.phosphorus(), profile.potassium()));
        tooltip.add(
                insertIndex + 2,
                Component.translatable("tooltip.tfcfertigation.fluid_fertilizer.current_amount", containedFluid.getAmount())
                        .withStyle(ChatFormatting.GRAY)
        );
        tooltip.add(insertIndex + 3, buildCurrentAmountNutrientLine(profile, containedFluid.getAmount()));
    }

    static MutableComponent buildCurrentAmountNutrientLine(FluidFertilizerProfile profile, int amount) {
        return buildNutrientLine(
                scaleToCurrentAmount(profile.nitrogen(), amount),
                scaleToCurrentAmount(profile.phosphorus(), amount),
                scaleToCurrentAmount(profile.potassium(), amount)
        );
    }

    static MutableComponent buildNutrientLine(float nitrogen, float phosphorus, float potassium) {
        MutableComponent line = Component.empty();
        appendNutrient(line, "N", nitrogen, ChatFormatting.AQUA);
        // Each use appends a fresh copy, so the shared static separator is never attached to
        // several tooltip lines.
        line.append(SEPARATOR.copy());
        appendNutrient(line, "P", phosphorus, ChatFormatting.GOLD);
        line.append(SEPARATOR.copy());
        appendNutrient(line, "K", potassium, ChatFormatting.LIGHT_PURPLE);
        return line;
    }

    // Profile values are given per bucket; scale them to the contained amount.
    static float scaleToCurrentAmount(float value, int amount) {
        // With FluidType.BUCKET_VOLUME at 1000, a value of 0.5 per bucket and 250 mB give 0.5 *
        // 250 / 1000 = 0.125. Multiplying first in float keeps fractions.
        return value * amount / FluidType.BUCKET_VOLUME;
    }

    private static void appendNutrient(MutableComponent line, String label, float value, ChatFormatting color) {
        line.append(Component.literal(label + " " + InjectorDisplayFormatter.formatPercentage(value)).withStyle(color));
    }
}
