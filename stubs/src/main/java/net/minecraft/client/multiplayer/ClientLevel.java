// Stand-in for Minecraft's ClientLevel: the client side of a world (isClientSide true), filled from what the server sends.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
