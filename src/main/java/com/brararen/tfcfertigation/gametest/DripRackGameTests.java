/*
 * Runs in-world game tests for the drip irrigation rack: fertilizing farmland from a fluid source,
 * rejecting water, herbicide effects on crops, grass and plants, two-part placement and removal,
 * mirroring of the enabled state, spray radius, and inserting support legs. Each test builds its
 * scene through FertigationGameTestSupport at fixed relative positions shared by all the tests,
 * all on the "bootstrap" template. Tests that depend on ticking behaviour switch the rack on
 * through its block entity, then check the result inside a runAfterDelay callback. Placement and
 * leg tests inspect block states right after acting. In every test helper.fail throws, so the
 * succeed call after it is reached only when every check has passed.
 */
package com.brararen.tfcfertigation.gametest;

import static com.brararen.tfcfertigation.block.DripIrrigationRackBlock.resolvePart;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;
import com.brararen.tfcfertigation.block.DripIrrigationRackPart;
import com.brararen.tfcfertigation.driprack.DripRackCoordinator;
import com.brararen.tfcfertigation.driprack.DripRackStatus;
import com.brararen.tfcfertigation.registry.ModBlocks;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The holder annotation registers the tests under the mod's id, and turning off the template
 * prefix lets "bootstrap" resolve as given rather than with the class name prepended.
 */
@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class DripRackGameTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private DripRackGameTests() {
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_fertilizes_farmland_from_barrel_source(GameTestHelper helper) {
        // The setup order matters: the scenario and farmland must exist before the source is
        // filled and the rack is switched on, or the rack could tick without a target or a fluid.
        FertigationGameTestSupport.prepareDripRackScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.DRIP_RACK_FARMLAND, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillDripRackSource(helper, FertigationGameTestSupport.DRIP_RACK_SOURCE, FertigationGameTestSupport.nitrogen().source(), 1000);
        FertigationGameTestSupport.dripRack(helper, FertigationGameTestSupport.DRIP_RACK).setEnabled(true);

        // The nitrogen level is read before any ticks pass, giving the baseline for the delayed
        // comparison.
        float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.DRIP_RACK_FARMLAND).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
        helper.runAfterDelay(100L, () -> {
            float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.DRIP_RACK_FARMLAND).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            // The check requires a strict increase, so a nutrient value that stays unchanged after
            // the 100 ticks fails the test just as a drop would.
            if (after <= before) {
                helper.fail("Expected the drip rack to fertilize farmland from the barrel above.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_rejects_water_source(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDripRackScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.DRIP_RACK_FARMLAND, SoilBlockType.Variant.ALFISOL);
        // The same 1000 units are used as in the nitrogen test, but the source fluid is plain
        // water, so any difference in outcome comes from the fluid type alone.
        FertigationGameTestSupport.fillDripRackSource(helper, FertigationGameTestSupport.DRIP_RACK_SOURCE, () -> Fluids.WATER, 1000);
        FertigationGameTestSupport.dripRack(helper, FertigationGameTestSupport.DRIP_RACK).setEnabled(true);

        helper.runAfterDelay(5L, () -> {
            // Only a short 5-tick wait is needed because this reads the rack status through
            // DripRackCoordinator.inspect at the base's absolute position, rather than waiting for
            // a slow world effect.
            DripRackStatus status = DripRackCoordinator.inspect(helper.getLevel(), helper.absolutePos(FertigationGameTestSupport.DRIP_RACK), true).status();
            if (status != DripRackStatus.INVALID_FLUID) {
                helper.fail("Expected water in the barrel above to be rejected as an invalid sprinkler source.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_herbicide_kills_crop_and_strips_grass(GameTestHelper helper) {
        // The herbicide scenario uses its own rack, source and surface positions, separate from
        // the fertilizer ones.
        FertigationGameTestSupport.prepareDripRackHerbicideScenario(helper);

        // A grass surface with a crop above it lets one run check both herbicide effects: the crop
        // dying and the grass reverting.
        helper.setBlock(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE,
            FertigationGameTestSupport.grassState(SoilBlockType.Variant.ALFISOL));
        // The carrot is set to its maximum age so the assertion checks a fully grown crop, not a
        // young one.
        helper.setBlock(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE.above(),
            FertigationGameTestSupport.withMaxAge(FertigationGameTestSupport.blockState("tfc:crop/carrot")));

        FertigationGameTestSupport.fillDripRackSource(helper, FertigationGameTestSupport.DRIP_HERBICIDE_SOURCE,
            FertigationGameTestSupport.herbicide().source(), 1000);
        FertigationGameTestSupport.dripRack(helper, FertigationGameTestSupport.DRIP_HERBICIDE_RACK).setEnabled(true);

        helper.runAfterDelay(100L, () -> {
            // The true argument is passed to assertDeadCrop together with the position above the
            // surface, where the crop was placed.
            FertigationGameTestSupport.assertDeadCrop(helper,
                FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE.above(),
                true,
                "Expected herbicide drip to kill the crop above the target surface.");

            // Only the block is compared, not its full state, so any state of the ALFISOL dirt
            // block counts as a pass.
            if (!helper.getBlockState(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE)
                .is(FertigationGameTestSupport.dirtState(SoilBlockType.Variant.ALFISOL).getBlock())) {
                helper.fail("Expected herbicide drip to strip the grass surface back to dirt.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_herbicide_breaks_tfc_tagged_plants(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDripRackHerbicideScenario(helper);

        // Plain dirt is used here, so the surface itself has nothing to strip and only the plant
        // above it is under test.
        helper.setBlock(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE, Blocks.DIRT);
        helper.setBlock(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE.above(),
            FertigationGameTestSupport.blockState("tfc:plant/bluegrass"));

        FertigationGameTestSupport.fillDripRackSource(helper, FertigationGameTestSupport.DRIP_HERBICIDE_SOURCE,
            FertigationGameTestSupport.herbicide().source(), 1000);
        FertigationGameTestSupport.dripRack(helper, FertigationGameTestSupport.DRIP_HERBICIDE_RACK).setEnabled(true);

        helper.runAfterDelay(100L, () -> {
            // The plant counts as broken only if its position has become air; a state change that
            // leaves some other block there still fails.
            if (!helper.getBlockState(FertigationGameTestSupport.DRIP_HERBICIDE_SURFACE.above()).isAir()) {
                helper.fail("Expected herbicide spray to break tfc:plants-tagged wild plants.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_places_head_part(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        // Stone under the base gives the rack a solid block to stand on before it is placed.
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);

        // Both conditions are needed: the block at the head position must be the rack block, and
        // resolvePart must report HEAD, so a rack block of the wrong part also fails.
        if (!helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD).is(ModBlocks.DRIP_IRRIGATION_RACK.get())
            || resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD)) != DripIrrigationRackPart.HEAD) {
            helper.fail("Expected the sprinkler rack to place a head part above the base.");
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_cannot_place_when_upper_space_blocked(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK_HEAD, Blocks.STONE);

        // A null result from getStateForPlacement means placement is refused, so any non-null
        // state here means the blocked head space was ignored.
        if (ModBlocks.DRIP_IRRIGATION_RACK.get().getStateForPlacement(
            FertigationGameTestSupport.dripRackPlacementContext(helper, FertigationGameTestSupport.DRIP_RACK)
        ) != null) {
            helper.fail("Expected sprinkler rack placement to fail when the head space is occupied.");
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_breaking_upper_removes_lower(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);

        // Only the head is cleared directly; the base is expected to go too, as a reaction to
        // losing its upper half.
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK_HEAD, Blocks.AIR);
        // The check waits one tick so the base has time to react to its head disappearing before
        // its position is read.
        helper.runAfterDelay(1L, () -> {
            if (!helper.getBlockState(FertigationGameTestSupport.DRIP_RACK).isAir()) {
                helper.fail("Expected removing the head part to remove the base as well.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_enabled_state_mirrors_to_upper_half(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        // The enabled flag is set on the base's block entity only, and the head's block state is
        // never touched directly.
        FertigationGameTestSupport.dripRack(helper, FertigationGameTestSupport.DRIP_RACK).setEnabled(true);

        helper.runAfterDelay(1L, () -> {
            // Reading the ENABLED property of the head's block state one tick later shows whether
            // the value reached the upper half.
            if (!helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD).getValue(DripIrrigationRackBlock.ENABLED)) {
                helper.fail("Expected the head part to mirror the enabled state from the base block entity.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_default_height_radius_is_two(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);

        // The radius is measured at the farmland's height, so the expected value of 2 holds for a
        // rack with no extra legs at that vertical distance.
        int radius = FertigationGameTestSupport.dripRackRadius(helper, FertigationGameTestSupport.DRIP_RACK,
            FertigationGameTestSupport.DRIP_RACK_FARMLAND.getY());
        if (radius != 2) {
            helper.fail("Expected the default sprinkler rack to have radius 2, but found " + radius);
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_support_leg_increases_radius(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        // The leg is added from the head position, and the test stops at once if the insertion is
        // refused, since the later checks would be meaningless.
        if (!FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK_HEAD)) {
            helper.fail("Expected adding a support leg to succeed when the head has free space above it.");
            return;
        }

        int radius = FertigationGameTestSupport.dripRackRadius(helper, FertigationGameTestSupport.DRIP_RACK,
            FertigationGameTestSupport.DRIP_RACK_FARMLAND.getY());

        // One inserted leg should raise the radius from the default 2 to 3, measured at the same
        // farmland height as the default test.
        if (radius != 3) {
            helper.fail("Expected one support leg to raise the sprinkler radius to 3, but found " + radius);
            return;
        }
        // After the insertion the old head position should now hold a leg and the head should sit
        // one block higher, so both positions are checked.
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD)) != DripIrrigationRackPart.LEG) {
            helper.fail("Expected the old head position to become a leg after adding support.");
            return;
        }
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD.above())) != DripIrrigationRackPart.HEAD) {
            helper.fail("Expected a new head part to appear above the inserted support leg.");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_support_leg_can_be_added_from_base(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        // Same insertion as the head-position test, but started from the base, to show either part
        // accepts it with the same outcome.
        if (!FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)) {
            helper.fail("Expected adding a support leg from the base block to succeed.");
            return;
        }
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD)) != DripIrrigationRackPart.LEG) {
            helper.fail("Expected the old head position to become a leg after adding support from the base block.");
            return;
        }
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD.above())) != DripIrrigationRackPart.HEAD) {
            helper.fail("Expected a new head to be created one block above after adding support from the base block.");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_support_legs_can_stack_when_using_base(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        // Short-circuit evaluation means the second insertion is tried only if the first succeeds;
        // either failure ends the test here.
        if (!FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)
            || !FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)) {
            helper.fail("Expected repeated support-leg insertion from the base block to keep working while space remains.");
            return;
        }
        // After two insertions from the base, the stack is base, leg at one above, leg at two
        // above, head at three above, and each level is checked in turn.
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK.above())) != DripIrrigationRackPart.LEG) {
            helper.fail("Expected the first elevated segment above the base to be a leg after stacking supports.");
            return;
        }
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK.above(2))) != DripIrrigationRackPart.LEG) {
            helper.fail("Expected the second elevated segment above the base to also be a leg after stacking supports.");
            return;
        }
        if (resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK.above(3))) != DripIrrigationRackPart.HEAD) {
            helper.fail("Expected the head to move to the top of the stacked support legs.");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_support_leg_fails_when_top_is_occupied(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        // Stone at the source position fills the space the insertion needs, which the failure
        // message below describes as the top of the head being occupied.
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK_SOURCE, Blocks.STONE);

        // The insertion is expected to report failure rather than place a leg into blocked space.
        if (FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)) {
            helper.fail("Expected adding a support leg from the base block to fail while the top of the head is occupied.");
            return;
        }

        // Besides the failure result, the head must still be a rack block resolving to HEAD, so a
        // refused insertion may not leave the stack half changed.
        if (!helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD).is(ModBlocks.DRIP_IRRIGATION_RACK.get())
            || resolvePart(helper.getBlockState(FertigationGameTestSupport.DRIP_RACK_HEAD)) != DripIrrigationRackPart.HEAD) {
            helper.fail("Expected the existing head part to stay unchanged after a failed support-leg insertion from the base block.");
            return;
        }
        helper.succeed();
    }

}
