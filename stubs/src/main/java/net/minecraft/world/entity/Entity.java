// Stand-in for Minecraft's Entity: something in a level with a position (items, players).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private boolean shiftKeyDown;

    /** The real constructor also takes the EntityType, which the stand-in has no use for. */
    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** One tick of this entity; the level ticks every entity it holds. */
    public void tick() {
    }

    /** Nothing kills or picks up entities in the stand-in. */
    public boolean isAlive() {
        return true;
    }
}
