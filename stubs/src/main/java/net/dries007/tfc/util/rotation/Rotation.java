// Stand-in for TFC's Rotation: a mechanical rotation, its direction and speed.
package net.dries007.tfc.util.rotation;

import net.minecraft.core.Direction;

public record Rotation(Direction direction, float speed) {
    public static Rotation of(Direction direction, float speed) {
        return new Rotation(direction, speed);
    }
}
