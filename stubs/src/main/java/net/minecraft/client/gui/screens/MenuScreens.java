// Stand-in for Minecraft's MenuScreens: the screen constructor registered for each menu type, used when a menu opens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import standin.ClientMenus;

public class MenuScreens {
    /** Host: what RegisterMenuScreensEvent registered. */
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        ClientMenus.listener = MenuScreens::open;
    }

    /** Host: shows the registered screen for a client menu that just opened (nothing when none is registered). */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void open(Player player, M menu, Component title) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(menu.getType());
        if (constructor != null) {
            Minecraft minecraft = Minecraft.getInstance();
            // Minecraft's MenuScreens does not set the player; this stub does before opening the
            // screen.
            minecraft.player = player;
            minecraft.setScreen(constructor.create(menu, player.getInventory(), title));
        }
    }

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
