/*
 * Game tests for herbicide fed through the downward injector. Each test first calls
 * prepareDownScenario, then places the target above FARMLAND_MIDDLE, and only then fills
 * DOWN_INJECTOR with 1000 units of herbicide, so the targets are in place before any herbicide
 * arrives. After a 100-tick wait the test checks the outcome. A wild crop on stone must be
 * removed. Immature and maximum-age crops must become dead crops of matching maturity. The
 * farmland's three nutrient values must stay unchanged.
 */
package com.brararen.tfcfertigation.gametest;

import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.DOWN_INJECTOR;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.FARMLAND_MIDDLE;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.assertApproximately;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.assertDeadCrop;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.blockState;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.farmland;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.fillInjector;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.herbicide;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.setFarmland;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.withMaxAge;

import com.brararen.tfcfertigation.TFCFertigation;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The tests register under the mod id. With prefixing turned off, the template is looked up as
 * plain "bootstrap" rather than with the class name in front.
 */
@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class HerbicideGameTests {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private HerbicideGameTests() {
    }

    @GameTest(template = "bootstrap")
    public static void herbicide_clears_wild_targets(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        // Stone replaces the farmland here, so the wild crop is checked with no farmland beneath
        // it.
        helper.setBlock(FARMLAND_MIDDLE, Blocks.STONE.defaultBlockState());
        helper.setBlock(FARMLAND_MIDDLE.above(), blockState("tfc:wild_crop/carrot"));
        fillInjector(helper, DOWN_INJECTOR, herbicide().source(), 1000);
        // 100 ticks is the same window every herbicide test waits. The test fails unless the wild
        // crop's position has become air by then.
        helper.runAfterDelay(100, () -> {
            if (!helper.getBlockState(FARMLAND_MIDDLE.above()).isAir()) {
                helper.fail("Expected herbicide to clear the wild target.");
                return;
            }
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void herbicide_kills_immature_crops(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        // The farmland is set before the crop is placed, so the crop stands on ALFISOL farmland.
        setFarmland(helper, FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        helper.setBlock(FARMLAND_MIDDLE.above(), blockState("tfc:crop/carrot"));
        fillInjector(helper, DOWN_INJECTOR, herbicide().source(), 1000);
        helper.runAfterDelay(100, () -> {
            // The boolean argument is the maturity the dead crop must show: false here, and true
            // in the mature-crop test.
            assertDeadCrop(helper, FARMLAND_MIDDLE.above(), false, "Expected immature crop to become an immature dead crop.");
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void herbicide_kills_mature_crops(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        setFarmland(helper, FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        // Raising the crop's age to its maximum is what makes this crop mature, unlike the
        // immature test.
        helper.setBlock(FARMLAND_MIDDLE.above(), withMaxAge(blockState("tfc:crop/carrot")));
        fillInjector(helper, DOWN_INJECTOR, herbicide().source(), 1000);
        helper.runAfterDelay(100, () -> {
            assertDeadCrop(helper, FARMLAND_MIDDLE.above(), true, "Expected mature crop to become a mature dead crop.");
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void herbicide_does_not_change_farmland_nutrients(GameTestHelper helper) {
        FertigationGameTestSupport.prepareDownScenario(helper);
        setFarmland(helper, FARMLAND_MIDDLE, SoilBlockType.Variant.ALFISOL);
        helper.setBlock(FARMLAND_MIDDLE.above(), blockState("tfc:crop/carrot"));
        // The block entity is fetched and its nutrients are set before the injector is filled, so
        // these values are in place before any herbicide reaches the soil.
        FarmlandBlockEntity farmland = farmland(helper, FARMLAND_MIDDLE);
        // The three values differ (0.30, 0.40, 0.50), so a change that swaps one nutrient for
        // another also fails.
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.NITROGEN, 0.30f);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS, 0.40f);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM, 0.50f);
        fillInjector(helper, DOWN_INJECTOR, herbicide().source(), 1000);
        helper.runAfterDelay(100, () -> {
            // The block entity is fetched again inside the callback, so each check reads whatever
            // entity holds the position after the 100 ticks, not the earlier reference.
            assertApproximately(helper, farmland(helper, FARMLAND_MIDDLE).getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN), 0.30f, "Herbicide should not change nitrogen.");
            assertApproximately(helper, farmland(helper, FARMLAND_MIDDLE).getNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS), 0.40f, "Herbicide should not change phosphorus.");
            assertApproximately(helper, farmland(helper, FARMLAND_MIDDLE).getNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM), 0.50f, "Herbicide should not change potassium.");
            helper.succeed();
        });
    }
}
