// Stand-in for Minecraft's Player: a concrete player with inventory, hands, game mode and menus; what it is shown is recorded.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import standin.ClientMenus;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int containerCounter;
    /** The open server menu, null when none is open. */
    public @Nullable AbstractContainerMenu containerMenu;
    /** Host: the client's menu for containerMenu, made by its MenuType from the buffer the server wrote. */
    public @Nullable AbstractContainerMenu clientMenu;
    /** Host: every displayClientMessage, in order. */
    public final List<Message> messages = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /** overlay: the action bar rather than the chat. */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    /** Makes the server menu, then the client's from the written buffer, and syncs them once. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(buf);
        containerMenu = menu;
        clientMenu = menu.getType().create(containerCounter, inventory, buf);
        menu.remote = clientMenu;
        menu.broadcastChanges();
        ClientMenus.listener.opened(this, clientMenu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        // Minecraft calls removed on the menu and falls back to the player's own inventory menu;
        // this stub just clears both.
        containerMenu = null;
        clientMenu = null;
    }

    /** A server tick of the player: the open menu's changes reach the client's. */
    public void tick() {
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
        }
    }

    /** Whether the block is within range of the eyes (the reach plus buffer). */
    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        // Reach is fixed at 4.5 here; Minecraft reads the player's block interaction range.
        double reach = 4.5 + buffer;
        double eyeY = getY() + 1.62;
        double dx = Math.max(0, Math.max(pos.getX() - getX(), getX() - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - eyeY, eyeY - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - getZ(), getZ() - pos.getZ() - 1));
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    /** Host: one displayClientMessage; actionBar is its overlay flag. */
    public record Message(Component text, boolean actionBar) {
    }
}
