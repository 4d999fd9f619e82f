// Stand-in for Minecraft's Abilities: what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: placed items are not used up and broken blocks drop nothing. */
    public boolean instabuild;
}
