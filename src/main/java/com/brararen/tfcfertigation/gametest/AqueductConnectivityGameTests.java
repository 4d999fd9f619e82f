/*
 * GameTests checking that a fertigation injector draws fertilizer only through an aqueduct
 * directly beneath it, using the side-only and above-only layouts built by
 * FertigationGameTestSupport. Each test fills the injector with 1000 of the nitrogen source fluid
 * and records the middle farmland's nitrogen and the injector's stored amount. After a delay it
 * fails if either value has changed. The shared support class supplies the layouts, positions and
 * tolerance.
 */
package com.brararen.tfcfertigation.gametest;

import com.brararen.tfcfertigation.TFCFertigation;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class AqueductConnectivityGameTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private AqueductConnectivityGameTests() {}

    @GameTest(template = "bootstrap")
    public static void injector_only_connects_to_aqueduct_below(GameTestHelper helper) {
        // The layout must be built before the farmland and injector are set up, because those
        // calls act on positions inside it.
        FertigationGameTestSupport.prepareSideOnlyScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.SIDE_ONLY_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        // Both readings are taken before the delay so the later check compares against the state
        // at setup.
        float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
            .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
        int beforeAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.SIDE_ONLY_INJECTOR).getStoredFluid().getAmount();

        // The 100-tick wait gives any connection time to move fluid or nutrients, so no change
        // after it counts as evidence of no connection.
        helper.runAfterDelay(100L, () -> {
            float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            int afterAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.SIDE_ONLY_INJECTOR).getStoredFluid().getAmount();

            // Nutrient levels are floats, so any difference up to EPSILON is treated as no change.
            if (Math.abs(after - before) > FertigationGameTestSupport.EPSILON) {
                helper.fail("Injector should ignore side-adjacent aqueducts and only connect downward.");
            }
            // The fluid amount is an int, so even a single unit drawn out fails the test.
            if (afterAmount != beforeAmount) {
                helper.fail("Injector should not consume fertilizer without an aqueduct directly below.");
            }
            // GameTestHelper.fail throws, so success is reported only when both checks pass.
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void injector_ignores_aqueduct_above(GameTestHelper helper) {
        // Mirrors the side-only test, but the only aqueducts in this layout sit above the
        // injector.
        FertigationGameTestSupport.prepareAboveOnlyScenario(helper);
        FertigationGameTestSupport.setFarmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        FertigationGameTestSupport.fillInjector(helper, FertigationGameTestSupport.ABOVE_ONLY_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

        float before = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
            .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
        int beforeAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.ABOVE_ONLY_INJECTOR).getStoredFluid().getAmount();

        helper.runAfterDelay(100L, () -> {
            float after = FertigationGameTestSupport.farmland(helper, FertigationGameTestSupport.FARMLAND_MIDDLE)
                .getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN);
            int afterAmount = FertigationGameTestSupport.injector(helper, FertigationGameTestSupport.ABOVE_ONLY_INJECTOR).getStoredFluid().getAmount();

            if (Math.abs(after - before) > FertigationGameTestSupport.EPSILON) {
                helper.fail("Injector should ignore aqueducts above the block and only connect downward.");
            }
            if (afterAmount != beforeAmount) {
                helper.fail("Injector should not consume fertilizer when the only aqueducts are above it.");
            }
            helper.succeed();
        });
    }

}
