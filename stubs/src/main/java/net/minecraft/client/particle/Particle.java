// Stand-in for Minecraft's Particle: a client particle with position and motion (public so the host can read them).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final RandomSource random = RandomSource.create();
    public double x, y, z;
    public double xd, yd, zd;

    /**
     * The level is ignored here; Minecraft's Particle keeps it.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

}
