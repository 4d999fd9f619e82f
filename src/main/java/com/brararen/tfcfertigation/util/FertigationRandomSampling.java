/*
 * Draws a random subset of a list using a partial Fisher–Yates shuffle, with the caller supplying
 * the random source.
 */
package com.brararen.tfcfertigation.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntUnaryOperator;

public final class FertigationRandomSampling {
    private FertigationRandomSampling() {
    }

    /**
     * nextInt must return a value from 0 up to its bound minus one. For 10 values and a max of 4,
     * the loop makes 4 swaps, the first drawing its index from 0..9. The result is an immutable
     * list, and the input list is never changed.
     */
    public static <T> List<T> sampleWithoutReplacement(List<T> values, int maxSampleSize, IntUnaryOperator nextInt) {
        if (maxSampleSize <= 0 || values.isEmpty()) {
            return List.of();
        }
        // A list that already fits is returned whole, in its original order, with no random draws.
        if (values.size() <= maxSampleSize) {
            return List.copyOf(values);
        }

        List<T> shuffled = new ArrayList<>(values);
        int sampleSize = Math.min(maxSampleSize, shuffled.size());
        for (int i = 0; i < sampleSize; i++) {
            // The swap index is picked only from the tail that has not been chosen yet, so no
            // element can be chosen twice.
            int swapIndex = i + nextInt.applyAsInt(shuffled.size() - i);
            Collections.swap(shuffled, i, swapIndex);
        }
        return List.copyOf(shuffled.subList(0, sampleSize));
    }
}
