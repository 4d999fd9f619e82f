/*
 * Produces server-side particles and sound for a drip rack. emitSprayEffect samples spots above
 * the inspection's targets and plays one drip sound at the head. It fires three fluid droplets at
 * each spot, each with a launch velocity solved under the drag and gravity model below so it lands
 * near a jittered impact point. The fertilizer and grass helpers sample targets the same way and
 * spawn TFC nutrient particles or ash and smoke.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.registry.ModParticles;
import com.brararen.tfcfertigation.util.FertigationConstants;
import com.brararen.tfcfertigation.util.FertigationRandomSampling;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.client.particle.FluidParticleOption;
import net.dries007.tfc.common.blockentities.IFarmland;
import net.dries007.tfc.util.data.Fertilizer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DripRackVisualEffects
{
    /**
     * Per-tick motion assumed when solving launch velocities: gravity is subtracted, the droplet
     * moves, then velocity is multiplied by drag; droplets land as planned only if the particle
     * follows the same rule.
     */
    private static final double SPRAY_PROJECTILE_DRAG = 0.98D;
    private static final double SPRAY_PROJECTILE_GRAVITY = 0.06D;
    private static final int SPRAY_DROPLETS_PER_ANCHOR = 3;

    private DripRackVisualEffects() {}

    public static void emitSprayEffect(Level level, BlockPos rackPos, DripRackInspection inspection)
    {
        // Nothing happens on the client or when the inspection holds no fluid, so no particle is
        // built without a fluid to show.
        if (!(level instanceof ServerLevel serverLevel) || inspection.fluid().isEmpty())
        {
            return;
        }

        List<Vec3> anchors = sampleSprayAnchors(serverLevel, inspection);
        if (anchors.isEmpty())
        {
            return;
        }

        FluidParticleOption particle = new FluidParticleOption(ModParticles.SPRAY_FLUID.get(), inspection.fluid().getFluid());

        BlockPos headPos = DripRackStructureHelper.getHeadPos(level, rackPos);
        // A null player sends the sound to every nearby player; it plays once per call, not once
        // per anchor.
        level.playSound(null, headPos, TFCSounds.BARREL_DRIP.get(), SoundSource.BLOCKS, 0.6F, 1.0F);

        for (Vec3 anchor : anchors)
        {
            emitSprayProjectiles(serverLevel, rackPos, particle, anchor);
        }
    }

    public static void spawnFertilizerParticles(Level level, List<BlockPos> targets, Fertilizer fertilizer)
    {
        if (!(level instanceof ServerLevel serverLevel))
        {
            return;
        }

        // Farmland is sampled rather than fully covered; particles appear in the block above each
        // chosen farmland.
        List<BlockPos> sampledTargets = FertigationRandomSampling.sampleWithoutReplacement(targets, FertigationConstants.PARTICLE_SAMPLE_SIZE, serverLevel.random::nextInt);
        for (BlockPos targetPos : sampledTargets)
        {
            IFarmland.addNutrientParticles(serverLevel, targetPos.above(), fertilizer);
        }
    }

    public static void spawnGrassStripParticles(ServerLevel level, List<BlockPos> targets)
    {
        List<BlockPos> sampledTargets = FertigationRandomSampling.sampleWithoutReplacement(targets, FertigationConstants.PARTICLE_SAMPLE_SIZE, level.random::nextInt);

        for (BlockPos targetPos : sampledTargets)
        {
            double x = targetPos.getX() + 0.5D;
            double y = targetPos.getY() + 0.75D;
            double z = targetPos.getZ() + 0.5D;

            // With a non-zero count, the three offsets are the spread around the spawn point and
            // the last value is the particle speed.
            level.sendParticles(ParticleTypes.ASH,
                x, y, z,
                5,
                0.18D, 0.08D, 0.18D,
                0.01D);

            level.sendParticles(ParticleTypes.SMOKE,
                x, y, z,
                2,
                0.1D, 0.02D, 0.1D,
                0.001D);
        }
    }

    private static void emitSprayProjectiles(ServerLevel level, BlockPos rackPos, FluidParticleOption particle, Vec3 anchor)
    {
        for (int i = 0; i < SPRAY_DROPLETS_PER_ANCHOR; i++)
        {
            Vec3 source = sampleSpraySource(level, rackPos, anchor);
            Vec3 impactPoint = sampleImpactPoint(level, source, anchor);
            Vec3 initialVelocity = solveInitialVelocity(source, impactPoint);
            // A null velocity means there is no horizontal gap to cross; that droplet is dropped,
            // so fewer than three may spawn. The speed of 1.0 below passes the solved velocity on
            // unscaled.
            if (initialVelocity == null)
            {
                continue;
            }

            // count 为 0 时，偏移参数作为粒子的初速度。
            level.sendParticles(particle,
                source.x, source.y, source.z,
                0,
                initialVelocity.x, initialVelocity.y, initialVelocity.z,
                1.0D);
        }
    }

    private static Vec3 sampleSpraySource(Level level, BlockPos rackPos, Vec3 anchor)
    {
        // The source sits 0.22 to 0.26 blocks from the rack's centre toward the anchor and up to
        // 0.05 to either side; an anchor almost straight below falls back to +X.
        Vec3 center = new Vec3(rackPos.getX() + 0.5D, getSprayMouthY(level, rackPos), rackPos.getZ() + 0.5D);
        Vec3 horizontal = new Vec3(anchor.x - center.x, 0.0D, anchor.z - center.z);
        Vec3 direction = horizontal.lengthSqr() > 0.0001D ? horizontal.normalize() : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 side = horizontalSide(direction);
        double forwardOffset = 0.22D + level.random.nextDouble() * 0.04D;
        double sideOffset = (level.random.nextDouble() - 0.5D) * 0.10D;
        return center.add(direction.scale(forwardOffset)).add(side.scale(sideOffset));
    }

    private static double getSprayMouthY(Level level, BlockPos rackPos)
    {
        BlockPos headPos = DripRackStructureHelper.getHeadPos(level, rackPos);
        // A rack that is its own head sprays from 0.23 above its base; otherwise the spray starts
        // 0.49 above the head block.
        return headPos.equals(rackPos) ? rackPos.getY() + 0.23D : headPos.getY() + 0.49D;
    }

    private static Vec3 sampleImpactPoint(ServerLevel level, Vec3 source, Vec3 anchor)
    {
        Vec3 horizontal = new Vec3(anchor.x - source.x, 0.0D, anchor.z - source.z);
        Vec3 direction = horizontal.lengthSqr() > 0.0001D ? horizontal.normalize() : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 side = horizontalSide(direction);

        // Jitter spreads impacts up to 0.26 along the flight line, 0.30 across it and 0.02 to 0.08
        // above the anchor.
        double forwardOffset = (level.random.nextDouble() - 0.5D) * 0.52D;
        double sideOffset = (level.random.nextDouble() - 0.5D) * 0.60D;
        double heightOffset = 0.02D + level.random.nextDouble() * 0.06D;
        return anchor.add(direction.scale(forwardOffset)).add(side.scale(sideOffset)).add(0.0D, heightOffset, 0.0D);
    }

    private static Vec3 solveInitialVelocity(Vec3 source, Vec3 impactPoint)
    {
        Vec3 delta = impactPoint.subtract(source);
        Vec3 horizontal = new Vec3(delta.x, 0.0D, delta.z);
        double horizontalDistance = horizontal.length();
        if (horizontalDistance < 0.0001D)
        {
            return null;
        }

        int flightTicks = selectFlightTicks(horizontalDistance);
        double horizontalFactor = geometricSeriesSum(flightTicks, SPRAY_PROJECTILE_DRAG);
        if (horizontalFactor < 0.0001D)
        {
            return null;
        }

        // Only drag slows horizontal motion, so n ticks cover v times 1 + d + ... + d^(n-1);
        // dividing by that sum gives v. For the 9-tick, 2-block case the sum is about 8.31, so v
        // is about 0.24 per tick.
        double initialVx = delta.x / horizontalFactor;
        double initialVz = delta.z / horizontalFactor;
        double initialVy = solveVerticalVelocity(delta.y, flightTicks);
        return new Vec3(initialVx, initialVy, initialVz);
    }

    private static int selectFlightTicks(double horizontalDistance)
    {
        // Farther targets get longer flights: distance 0 gives 6 ticks, 2 gives round(8.7) = 9,
        // and about 5.9 or more hits the cap of 14.
        return Mth.clamp((int) Math.round(6.0D + horizontalDistance * 1.35D), 6, 14);
    }

    private static double geometricSeriesSum(int ticks, double drag)
    {
        if (ticks <= 0)
        {
            return 0.0D;
        }

        // With drag near 1 the closed form would divide by nearly zero, while the sum there is
        // simply the tick count.
        if (Math.abs(1.0D - drag) < 0.000001D)
        {
            return ticks;
        }

        return (1.0D - Math.pow(drag, ticks)) / (1.0D - drag);
    }

    private static double solveVerticalVelocity(double targetDeltaY, int ticks)
    {
        double low = -1.5D;
        double high = 1.5D;

        // Displacement rises linearly with launch speed, so widening by 0.5 steps eventually
        // brackets the target; 20 halvings then shrink the bracket about a millionfold.
        while (simulateVerticalDisplacement(low, ticks) > targetDeltaY)
        {
            low -= 0.5D;
        }

        while (simulateVerticalDisplacement(high, ticks) < targetDeltaY)
        {
            high += 0.5D;
        }

        for (int i = 0; i < 20; i++)
        {
            double mid = (low + high) * 0.5D;
            if (simulateVerticalDisplacement(mid, ticks) < targetDeltaY)
            {
                low = mid;
            }
            else
            {
                high = mid;
            }
        }

        return (low + high) * 0.5D;
    }

    private static double simulateVerticalDisplacement(double initialVelocityY, int ticks)
    {
        double y = 0.0D;
        double velocityY = initialVelocityY;
        for (int i = 0; i < ticks; i++)
        {
            // Same order as the horizontal solve assumes: with v0 = 0, one tick gives y = -0.06,
            // and drag only shrinks the following step.
            velocityY -= SPRAY_PROJECTILE_GRAVITY;
            y += velocityY;
            velocityY *= SPRAY_PROJECTILE_DRAG;
        }
        return y;
    }

    private static Vec3 horizontalSide(Vec3 direction)
    {
        Vec3 side = new Vec3(-direction.z, 0.0D, direction.x);
        return side.lengthSqr() > 0.0001D ? side.normalize() : new Vec3(1.0D, 0.0D, 0.0D);
    }

    private static List<Vec3> sampleSprayAnchors(ServerLevel level, DripRackInspection inspection)
    {
        List<Vec3> anchors = new ArrayList<>(inspection.targetCount());

        // Anchors sit above block centres at a height set per kind: 1.05 for farmland, 0.75 for
        // herbicide targets and 0.95 for grass; the final sample limits how many are sprayed.
        for (BlockPos targetPos : inspection.farmlandTargets())
        {
            anchors.add(new Vec3(targetPos.getX() + 0.5D, targetPos.getY() + 1.05D, targetPos.getZ() + 0.5D));
        }

        for (HerbicideHelper.HerbicideTarget target : inspection.herbicideTargets())
        {
            BlockPos targetPos = target.pos();
            anchors.add(new Vec3(targetPos.getX() + 0.5D, targetPos.getY() + 0.75D, targetPos.getZ() + 0.5D));
        }

        for (BlockPos targetPos : inspection.grassTargets())
        {
            anchors.add(new Vec3(targetPos.getX() + 0.5D, targetPos.getY() + 0.95D, targetPos.getZ() + 0.5D));
        }

        return FertigationRandomSampling.sampleWithoutReplacement(anchors, FertigationConstants.PARTICLE_SAMPLE_SIZE, level.random::nextInt);
    }
}
