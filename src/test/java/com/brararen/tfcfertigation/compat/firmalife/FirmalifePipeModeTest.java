/*
 * Checks that a fertigation injector piped to a Firmalife sprinkler does nothing when the pump
 * feeding the pipe network has no water under it. Firmalife's pipes-for-sprinklers server setting
 * is switched on before each test and put back afterwards, because that config value is not local
 * to this class. build creates the level and layout, turns the pump, validates the sprinkler,
 * fills the injector and returns the game time the sprinkler is next due. The test ticks just past
 * that time and expects the planter's nitrogen and the injector's tank to be unchanged.
 */
package com.brararen.tfcfertigation.compat.firmalife;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeCycleHelper;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.eerussianguy.firmalife.common.blockentities.ClimateType;
import com.eerussianguy.firmalife.common.blockentities.LargePlanterBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.PumpingStationBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.SprinklerBlockEntity;
import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import com.eerussianguy.firmalife.config.FLConfig;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity.NutrientType;
import net.dries007.tfc.common.blocks.DirectionPropertyBlock;
import net.dries007.tfc.config.ConfigBuilder;
import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** An injector on a pipe to a ceiling sprinkler over a quad planter, fed by a turning pump. */
class FirmalifePipeModeTest {
    /**
     * Traced from INJECTOR (2, 3, 1): JOINT (2, 2, 1), PIPE (1, 2, 1), TANK (0, 2, 1), PUMP (0, 1,
     * 1), SPRINKLER (2, 1, 1) and PLANTER (2, 0, 1). The tank and pump sit at the west end of the
     * pipe, and the sprinkler hangs under the joint above the planter.
     */
    private static final BlockPos INJECTOR = new BlockPos(2, 3, 1), JOINT = INJECTOR.below(), PIPE = JOINT.west();
    private static final BlockPos TANK = PIPE.west(), PUMP = TANK.below(), SPRINKLER = JOINT.below(), PLANTER = SPRINKLER.below();
    /**
     * Raw cast so the Boolean setting can be read and written through the ServerValue API.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final ConfigBuilder.ServerValue<Boolean> pipes = (ConfigBuilder.ServerValue) FLConfig.SERVER.usePipesForSprinklers;
    /**
     * The setting's value before the test, written back by restorePipes.
     */
    private boolean oldPipes;
    private ServerLevel level;

    @BeforeEach
    void enablePipes() {
        // Loads the game before the config value is read; the old value is saved before it is
        // overwritten.
        Launcher.load();
        oldPipes = pipes.get();
        pipes.value().set(true);
    }

    @AfterEach
    void restorePipes() {
        pipes.value().set(oldPipes);
    }

    /** Builds the layout, with no water under the pump; returns when the sprinkler is first due after the injector's first scan. */
    private long build() {
        // The value returned below rounds the current time up to the next multiple of 40: time 0
        // gives 40, time 57 gives 80, and a time of exactly 40 moves on to 80. The helper then
        // gives the sprinkler's due time after that scan.
        level = Launcher.newServerLevel();
        level.setBlockAndUpdate(PUMP, FLBlocks.PUMPING_STATION.get().defaultBlockState());
        level.setBlockAndUpdate(TANK, FLBlocks.IRRIGATION_TANK.get().defaultBlockState());
        level.setBlockAndUpdate(PLANTER, FLBlocks.QUAD_PLANTER.get().defaultBlockState());
        level.setBlockAndUpdate(SPRINKLER, FLBlocks.SPRINKLER.get().defaultBlockState());
        level.setBlockAndUpdate(INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        level.setBlockAndUpdate(PIPE, pipe(Direction.WEST, Direction.EAST));
        // The joint opens west to the pipe, up to the injector and down to the sprinkler.
        level.setBlockAndUpdate(JOINT, pipe(Direction.WEST, Direction.UP, Direction.DOWN));
        ((PumpingStationBlockEntity) level.getBlockEntity(PUMP)).getRotationNode().update(1L, Direction.NORTH, Rotation.of(Direction.NORTH, 1.0F));
        ((SprinklerBlockEntity) level.getBlockEntity(SPRINKLER)).setValid(level, SPRINKLER, true, 0, ClimateType.GREENHOUSE);
        ((FertigationInjectorBlockEntity) level.getBlockEntity(INJECTOR)).getFluidHandler(null)
            .fill(new FluidStack(ModFluids.NITROGEN_SOLUTION.source().get(), 1000), FluidAction.EXECUTE);
        // The injector scans its network at game times that are multiples of 40.
        return InjectorFirmalifeCycleHelper.nextDueGameTime((level.getGameTime() / 40 + 1) * 40, SPRINKLER);
    }

    /**
     * Starts with every side closed and opens only the listed ones; pipe(WEST, EAST) joins the
     * tank to the joint.
     */
    private static BlockState pipe(Direction... open) {
        BlockState state = DirectionPropertyBlock.setAllDirections(FLBlocks.COPPER_PIPE.get().defaultBlockState(), false);
        for (Direction direction : open) {
            state = state.setValue(DirectionPropertyBlock.getProperty(direction), true);
        }
        return state;
    }

    /**
     * Nitrogen currently held by the planter under the sprinkler.
     */
    private float nitrogen() {
        return ((LargePlanterBlockEntity) level.getBlockEntity(PLANTER)).getNutrient(NutrientType.NITROGEN);
    }

    @Test
    void pumpWithoutWaterLeavesPlanterUnfertilized() {
        long due = build();
        // Ticks from now to five ticks past the due time; at time 3 with a due time of 40 that is
        // 42 ticks. The planter must still have no nitrogen, and the injector must still hold all
        // 1000 mB.
        Launcher.tick(level, (int) (due + 5 - level.getGameTime()));
        assertEquals(0.0F, nitrogen());
        assertEquals(1000, ((FertigationInjectorBlockEntity) level.getBlockEntity(INJECTOR)).getStoredFluid().getAmount());
    }
}
