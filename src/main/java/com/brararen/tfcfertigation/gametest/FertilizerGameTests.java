/*
 * Game tests for fertigation. Each test builds a scenario in which an aqueduct runs downward from
 * a fertilizer injector over farmland, fills the injector with nitrogen fertilizer, then checks
 * nitrogen levels and the injector's stored amount after 100 ticks. Every test follows the same
 * order: prepare the scenario, place farmland, adjust nutrients, fill the injector, record any
 * baseline, then assert inside a delayed callback. Positions, the fertilizer fluid, the tolerance
 * and the approximate-equality check all come from FertigationGameTestSupport, so a layout change
 * there affects every test here.
 */
package com.brararen.tfcfertigation.gametest;

import com.brararen.tfcfertigation.TFCFertigation;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.crop.CropHelpers;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.fluids.TFCFluids;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Setting PrefixGameTestTemplate to false keeps the template name unprefixed, so "bootstrap" names
 * the structure directly rather than a class-prefixed one.
 */
@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class FertilizerGameTests {
    /**
     * Holds only static test methods and is never instantiated.
     */
    private FertilizerGameTests() {}

    @GameTest(template = "bootstrap")
    public static void injector_fertilizes_farmland(GameTestHelper helper) {
        // The one-argument overload sets up the default carrier fluid; compare the salt-water
        // overload in the carrier test.
        FertigationGameTestSupport.prepareDownScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        // The baseline must be read before the delay, because fertigation may already change
        // nitrogen on later ticks.
        final float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
            .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);

        // The 100-tick wait gives the injector and aqueduct time to deliver before anything is
        // measured.
        helper.runAfterDelay(100, () -> {
            final float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            // Requires a strict increase, so any positive amount passes and no exact quantity is
            // checked. GameTestHelper.fail throws, so succeed is reached only when the check
            // passes.
            if (after <= before) {
                helper.fail("Expected nitrogen to increase after fertigation.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void injector_requires_carrier_fluid(GameTestHelper helper) {
        // Salt water fills the aqueduct here, and the test expects it not to count as a carrier
        // fluid for fertilizer.
        FertigationGameTestSupport.prepareDownScenario(helper, TFCBlocks.SALT_WATER.get().defaultBlockState(), TFCFluids.SALT_WATER.getSource());
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        final float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
            .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
        // The injector amount is recorded so the test can also show that no fertilizer was used
        // up, not just that farmland was left unchanged.
        final int beforeAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.DOWN_INJECTOR).getStoredFluid().getAmount();

        helper.runAfterDelay(100, () -> {
            final float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            final int afterAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.DOWN_INJECTOR).getStoredFluid().getAmount();

            // Nitrogen is compared within EPSILON rather than for exact equality, so tiny float
            // drift does not fail the test.
            if (Math.abs(after - before) > FertigationGameTestSupport.EPSILON) {
                helper.fail("Farmland should not be fertilized when the aqueduct does not carry a valid carrier fluid.");
            }
            // The injected amount is compared exactly, since fluid amounts are integers.
            if (afterAmount != beforeAmount) {
                helper.fail("Injector should not consume fertilizer when the aqueduct is not carrying a valid carrier fluid.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void injector_fertilizes_middle_of_aqueduct_line(GameTestHelper helper) {
        // The setup matches the first test and again targets FARMLAND_MIDDLE, which this test
        // treats as lying under the middle of the aqueduct line.
        FertigationGameTestSupport.prepareDownScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        final float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
            .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);

        helper.runAfterDelay(100, () -> {
            final float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);

            // As in the first test, any increase above the baseline passes.
            if (after <= before) {
                helper.fail("Expected farmland near the middle aqueduct segment to be fertilized.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void soil_modifier_changes_final_nutrients(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        // Two soil variants receive the same fertilizer, so any difference in the result comes
        // from the soil alone.
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_LEFT, SoilBlockType.Variant.MOLLISOL);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT, SoilBlockType.Variant.OXISOL);
        // No baseline is recorded, so the comparison assumes both freshly placed farmland blocks
        // start with equal nitrogen.
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        helper.runAfterDelay(100, () -> {
            final float rich = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            final float poor = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);

            // An equal result also fails, so the richer soil must end strictly higher.
            if (rich <= poor) {
                helper.fail("Richer farmland should receive more nutrients than poorer farmland.");
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void insufficient_fluid_scales_all_targets_evenly(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_LEFT, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT, SoilBlockType.Variant.ALFISOL);
        // Only one unit of fertilizer is supplied, too little for two targets, so the delivered
        // output must be scaled down.
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1);

        // Both targets are ALFISOL, so the left block's modifier stands for both.
        final float soilModifier = CropHelpers.getSoilModifier(helper.getBlockState(FertigationGameTestSupport.FARMLAND_LEFT));
        // This is the same single unit as in the maxed-out test, split over two targets, which
        // gives the 0.5 factor. If the soil modifier were 1.0, each target would expect 0.0005.
        final float expectedIncrease = 0.001F * 0.5F * soilModifier;

        helper.runAfterDelay(100, () -> {
            final float left = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            final float right = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);

            // Checking left against right confirms the scaling is even across targets, not given
            // first-come to one target.
            FertigationGameTestSupport.assertApproximately(helper, left, right, "Both farmland targets should receive the same scaled nutrient increase.");
            // This compares the absolute nitrogen level to an increase, so it holds only if
            // freshly placed farmland starts with zero nitrogen.
            FertigationGameTestSupport.assertApproximately(helper, left, expectedIncrease, "Scaled nutrient result did not match the expected proportional output.");
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void injector_skips_maxed_out_farmland(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_LEFT, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT, SoilBlockType.Variant.ALFISOL);
        // The left target is filled to the cap before the injector is filled, so only the right
        // target still has room for nitrogen.
        FertigationGameTestSupport.maxOutFarmland(FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT));
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1);

        final float soilModifier = CropHelpers.getSoilModifier(helper.getBlockState(FertigationGameTestSupport.FARMLAND_RIGHT));
        // There is no 0.5 factor here: once the maxed block is skipped, the right block is the
        // only target and receives the whole output.
        final float expectedIncrease = 0.001F * soilModifier;

        helper.runAfterDelay(100, () -> {
            // A maxed block is expected to sit exactly at 1.0, the value maxOutFarmland leaves
            // behind, which shows it was neither raised past the cap nor drained.
            FertigationGameTestSupport.assertApproximately(
                helper,
                FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN),
                1.0F,
                "Maxed-out farmland should stay full and be ignored by fertigation."
            );
            // If the maxed block had still been counted as a target, the right block would get
            // only half of this expected value and the check would fail.
            FertigationGameTestSupport.assertApproximately(
                helper,
                FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN),
                expectedIncrease,
                "Non-maxed farmland should receive the full single-target nutrient output."
            );
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void injector_does_not_drain_when_all_farmland_is_maxed(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_LEFT, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT, SoilBlockType.Variant.ALFISOL);
        // Both targets are maxed out here, so no block in range can take any nitrogen.
        FertigationGameTestSupport.maxOutFarmland(FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT));
        FertigationGameTestSupport.maxOutFarmland(FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT));
        // A single unit makes any consumption visible as a drop from 1 to 0.
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.DOWN_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1);

        helper.runAfterDelay(100, () -> {
            FertigationGameTestSupport.assertApproximately(
                helper,
                FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_LEFT).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN),
                1.0F,
                "Maxed-out farmland should remain capped."
            );
            FertigationGameTestSupport.assertApproximately(
                helper,
                FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_RIGHT).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN),
                1.0F,
                "All covered farmland should remain capped."
            );
            // The stored amount must still be exactly 1, so the injector must not spend fertilizer
            // when no target can accept it.
            if (FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.DOWN_INJECTOR).getStoredFluid().getAmount() != 1) {
                helper.fail("Injector should not drain fertilizer when every covered farmland target is already maxed out.");
            }
            helper.succeed();
        });
    }
}
