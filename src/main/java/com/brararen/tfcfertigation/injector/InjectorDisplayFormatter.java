/*
 * Formats injector values for display: percentages to two decimals, and menu values whose meaning
 * depends on the application type.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;

import java.util.Locale;

public final class InjectorDisplayFormatter {
    private InjectorDisplayFormatter() {}

    public static String formatPercentage(float value) {
        // Locale.ROOT keeps the decimal separator a dot regardless of the player's locale; 0.125
        // becomes "12.50%".
        return String.format(Locale.ROOT, "%.2f%%", value * 100.0F);
    }

    public static String formatMenuValue(
        int value,
        FluidApplicationProfiles.FluidApplicationType applicationType,
        int fertilizerValueScale
    ) {
        return switch (applicationType) {
            // A fertilizer menu value is an int scaled by fertilizerValueScale; for example, 125
            // with a scale of 1000 gives 0.125, shown as "12.50%".
            case FERTILIZER -> formatPercentage(value / (float) fertilizerValueScale);
            case HERBICIDE -> Integer.toString(value);
            case NONE, INVALID -> "0";
        };
    }
}
