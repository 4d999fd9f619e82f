// Stand-in for Minecraft's Inventory: the player's 36 slots (0-8 hotbar, 9-35 main), the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts the stack onto equal stacks, then into empty slots; the stack keeps what did not fit. True when some went in. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // Slots 0-35 are scanned in order; Minecraft tries the selected slot and off hand first.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack present = items.get(i);
                if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                    int add = Math.min(stack.getCount(), Math.min(getMaxStackSize(), present.getMaxStackSize()) - present.getCount());
                    if (add > 0) {
                        present.grow(add);
                        stack.shrink(add);
                    }
                } else if (pass == 1 && present.isEmpty()) {
                    items.set(i, stack.split(Math.min(getMaxStackSize(), stack.getMaxStackSize())));
                }
            }
        }
        return stack.getCount() < before;
    }

    /** Adds the stack and drops what does not fit at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) {
            Containers.dropItemStack(player.level(), player.getX(), player.getY(), player.getZ(), stack);
        }
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Does nothing in this stub, while Minecraft's Inventory counts each change here.
     */
    @Override
    public void setChanged() {
    }
}
