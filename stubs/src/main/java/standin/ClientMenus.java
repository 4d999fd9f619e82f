// Host: tells the client side that a menu opened, so it can show the screen registered for the menu's type.
package standin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class ClientMenus {
    /** Called by Player.openMenu with the client's menu; the client stand-in sets it. */
    public static Listener listener = (player, clientMenu, title) -> { };

    private ClientMenus() {
    }

    public interface Listener {
        void opened(Player player, AbstractContainerMenu clientMenu, Component title);
    }
}
