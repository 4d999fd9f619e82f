// Stand-in for Minecraft's AbstractContainerMenu: slots and data slots of an open menu; broadcastChanges copies them to the client's menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataRef> dataSlots = new ArrayList<>();
    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    /** Host: the client's copy of this server menu, kept in step by broadcastChanges (the network's part). */
    public @Nullable AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSlots.add(new DataRef(data, i));
        }
    }

    public void setData(int index, int value) {
        dataSlots.get(index).set(value);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void broadcastChanges() {
        // With no client menu the stub returns at once, while the game's broadcastChanges still
        // updates the menu's own slot and data listeners.
        if (remote == null) {
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            Slot target = remote.slots.get(i);
            if (!ItemStack.matches(stack, target.getItem())) {
                target.set(stack.copy());
            }
        }
        // Every data value is written to the client's menu on each call, whereas the game sends
        // only values changed since the last sync; the game also syncs the carried stack, which
        // this stub leaves out.
        for (int i = 0; i < dataSlots.size(); i++) {
            remote.setData(i, dataSlots.get(i).get());
        }
    }

    /**
     * Moves the stack into slots start..end-1 (backwards when reverse): first onto equal stacks
     * up to their limit, then into the first empty slot that accepts it. True when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack present = slot.getItem();
                if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(stack, present)) {
                    int add = Math.min(stack.getCount(), slot.getMaxStackSize(present) - present.getCount());
                    if (add > 0) {
                        present.grow(add);
                        stack.shrink(add);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && present.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                    return true;
                }
            }
        }
        return moved;
    }

    private record DataRef(ContainerData data, int index) {
        int get() {
            return data.get(index);
        }

        void set(int value) {
            data.set(index, value);
        }
    }
}
