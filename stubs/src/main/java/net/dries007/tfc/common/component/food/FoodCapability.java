// Stand-in for TFC's FoodCapability: food stacks that have rotted carry a mark saying so.
package net.dries007.tfc.common.component.food;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class FoodCapability {
    private static final DataComponentType<Boolean> ROTTEN = DataComponentType.<Boolean>builder().build();

    private FoodCapability() {}

    /** Marks the stack rotten and returns it. */
    public static ItemStack setRotten(ItemStack stack) {
        stack.set(ROTTEN, true);
        return stack;
    }

    public static boolean isRotten(ItemStack stack) {
        return Boolean.TRUE.equals(stack.get(ROTTEN));
    }
}
