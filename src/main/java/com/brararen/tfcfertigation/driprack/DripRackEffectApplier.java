/*
 * Carries out a working inspection: it drains fluid from the inspected source and then changes the
 * world. Fertilizer mode adds nutrients to each farmland block, scaled by how much fluid was
 * actually drained. Herbicide mode treats plant targets and grass surfaces as one pool and affects
 * a random subset sized by the drained fluid. Each profile is looked up again from the
 * inspection's fluid, and the handler stored in the inspection is drained directly.
 */
package com.brararen.tfcfertigation.driprack;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.data.FluidFertilizerProfile;
import com.brararen.tfcfertigation.data.FluidHerbicideProfile;
import com.brararen.tfcfertigation.util.FertigationRandomSampling;
import com.brararen.tfcfertigation.util.HerbicideHelper;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.common.blockentities.IFarmland;
import net.dries007.tfc.common.blocks.crop.CropHelpers;
import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.dries007.tfc.util.data.Fertilizer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

public final class DripRackEffectApplier
{
    private DripRackEffectApplier()
    {
    }

    /**
     * Only fertilizer and herbicide inspections act; any other mode does nothing.
     */
    public static void apply(Level level, DripRackInspection inspection)
    {
        switch (inspection.mode())
        {
            case FERTILIZER -> applyFertilizer(level, inspection);
            case HERBICIDE -> applyHerbicide(level, inspection);
            default ->
            {
            }
        }
    }

    private static void applyFertilizer(Level level, DripRackInspection inspection)
    {
        final FluidFertilizerProfile profile = FluidApplicationProfiles.getFertilizer(inspection.fluid());
        // Nothing is drained unless the fluid still has a profile and there is something to
        // fertilize.
        if (profile == null || inspection.farmlandTargets().isEmpty() || inspection.drainAmount() <= 0)
        {
            return;
        }

        // Recomputed from the current profile, not carried in the inspection, so it matches the
        // profile used for the nutrients.
        final int requiredAmount = inspection.farmlandTargets().size() * profile.mbPerFarmland();
        final FluidStack drained = drainFluid(inspection.sourceHandler(), inspection.fluid(), inspection.drainAmount());
        final int drainedAmount = drained.getAmount();
        // The handler may drain less than requested or nothing; with nothing drained no nutrients
        // are added.
        if (drainedAmount <= 0 || requiredAmount <= 0)
        {
            return;
        }

        final Fertilizer fertilizer = profile.asFertilizer();
        // Nutrients are scaled down when less fluid was drained than all targets need
        final float scale = (float) drainedAmount / requiredAmount;
        // Example: 250 mb per farmland over 4 blocks needs 1000 mb. If 500 mb were drained, scale
        // is 0.5 and baseFactor is 0.25 × 0.5 = 0.125 before the soil modifier.
        final float baseFactor = (profile.mbPerFarmland() / 1000.0F) * scale;
        for (BlockPos targetPos : inspection.farmlandTargets())
        {
            // Positions whose block entity is no longer farmland are skipped, but their fluid
            // share is still spent.
            if (level.getBlockEntity(targetPos) instanceof IFarmland farmland)
            {
                final float factor = baseFactor * CropHelpers.getSoilModifier(level.getBlockState(targetPos));
                farmland.addNutrients(fertilizer, factor);
            }
        }

        DripRackVisualEffects.spawnFertilizerParticles(level, inspection.farmlandTargets(), fertilizer);
    }

    private static void applyHerbicide(Level level, DripRackInspection inspection)
    {
        final FluidHerbicideProfile profile = FluidApplicationProfiles.getHerbicide(inspection.fluid());
        if (profile == null || inspection.drainAmount() <= 0)
        {
            return;
        }

        // Herbicide targets and grass positions go into one list, so the random pick draws from
        // both kinds.
        final List<HerbicideActionTarget> actionTargets = new ArrayList<>(inspection.targetCount());
        for (HerbicideHelper.HerbicideTarget target : inspection.herbicideTargets())
        {
            actionTargets.add(HerbicideActionTarget.herbicide(target));
        }
        for (BlockPos targetPos : inspection.grassTargets())
        {
            actionTargets.add(HerbicideActionTarget.grass(targetPos));
        }
        if (actionTargets.isEmpty())
        {
            return;
        }

        final FluidStack drained = drainFluid(inspection.sourceHandler(), inspection.fluid(), inspection.drainAmount());
        // Uses the amount really drained, not the planned amount. For example 250 mb drained at
        // 100 mb per target with 5 candidates affects min(5, 2) = 2.
        final int affectedCount = Math.min(actionTargets.size(), drained.getAmount() / profile.mbPerTarget());
        if (affectedCount <= 0)
        {
            return;
        }

        // Picks the affected targets at random from the pool instead of taking the first ones in
        // scan order.
        final List<HerbicideActionTarget> affectedTargets = FertigationRandomSampling.sampleWithoutReplacement(
            actionTargets,
            affectedCount,
            level.random::nextInt
        );
        final List<HerbicideHelper.HerbicideTarget> herbicideTargets = new ArrayList<>();
        final List<BlockPos> grassTargets = new ArrayList<>();
        for (HerbicideActionTarget actionTarget : affectedTargets)
        {
            // The factory methods set exactly one field, so each action is either a plant target
            // or a grass surface.
            if (actionTarget.herbicideTarget() != null)
            {
                HerbicideHelper.applyTarget(level, actionTarget.herbicideTarget());
                herbicideTargets.add(actionTarget.herbicideTarget());
            }
            else if (actionTarget.grassTarget() != null)
            {
                convertGrassSurface(level, actionTarget.grassTarget());
                grassTargets.add(actionTarget.grassTarget());
            }
        }

        // Particles are spawned only for a server level; the world changes above happen either
        // way.
        if (level instanceof ServerLevel serverLevel)
        {
            if (!herbicideTargets.isEmpty())
            {
                HerbicideHelper.spawnParticles(serverLevel, herbicideTargets);
            }
            if (!grassTargets.isEmpty())
            {
                DripRackVisualEffects.spawnGrassStripParticles(serverLevel, grassTargets);
            }
        }
    }

    /**
     * Returns EMPTY without touching the handler when there is no handler, no fluid or a
     * non-positive amount.
     */
    private static FluidStack drainFluid(@Nullable IFluidHandler handler, FluidStack template, int amount)
    {
        if (handler == null || template.isEmpty() || amount <= 0)
        {
            return FluidStack.EMPTY;
        }
        // Requests only the inspected fluid type and executes the drain, so the source really
        // loses what is returned.
        return handler.drain(new FluidStack(template.getFluid(), amount), IFluidHandler.FluidAction.EXECUTE);
    }

    private static void convertGrassSurface(Level level, BlockPos pos)
    {
        final BlockState state = level.getBlockState(pos);
        // Blocks that are no longer connected grass by the time this runs are left unchanged.
        if (state.getBlock() instanceof ConnectedGrassBlock grassBlock)
        {
            level.setBlockAndUpdate(pos, grassBlock.getDirt());
        }
    }

    /**
     * Tags one herbicide action as either a plant target or a grass position, so both kinds can
     * share one list.
     */
    private record HerbicideActionTarget(@Nullable HerbicideHelper.HerbicideTarget herbicideTarget, @Nullable BlockPos grassTarget)
    {
        private static HerbicideActionTarget herbicide(HerbicideHelper.HerbicideTarget herbicideTarget)
        {
            return new HerbicideActionTarget(herbicideTarget, null);
        }

        private static HerbicideActionTarget grass(BlockPos grassTarget)
        {
            // Stores an immutable copy so later changes to a mutable position cannot move the
            // target.
            return new HerbicideActionTarget(null, grassTarget.immutable());
        }

        @Nullable
        public HerbicideHelper.HerbicideTarget herbicideTarget()
        {
            return this.herbicideTarget;
        }

        @Nullable
        public BlockPos grassTarget()
        {
            return this.grassTarget;
        }
    }
}
