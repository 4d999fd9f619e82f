// Stand-in for Minecraft's ServerLevel: the server side of a world; particles sent to players are recorded.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    /** Records the particles; with no players connected it is sent to nobody, so it returns 0. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        particles.add(new Particle(type, x, y, z, count, xOffset, yOffset, zOffset, speed));
        return 0;
    }
}
