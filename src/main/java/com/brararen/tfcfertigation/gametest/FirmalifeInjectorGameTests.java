/*
 * Game tests for the fertilizer injector feeding Firmalife planters through pipe-fed sprinklers.
 * Each test switches the global Firmalife pipe setting, builds the shared pipe scenario, places
 * planters and fills the injector with 1000 mB of nitrogen source. It then checks planter
 * nitrogen, injector fluid or injector status after a delay. Most tests wait in two stages: first
 * a callback from afterFirmalifePipeReady, then a runAfterDelay timed against the sprinkler's next
 * work cycle. Because that config is shared state outliving the test, every nesting level restores
 * the saved value, either in a finally block or in a catch handler that rethrows.
 */
package com.brararen.tfcfertigation.gametest;

import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_CEILING_PLANTER;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_CEILING_SPRINKLER;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_FLOOR_PLANTER;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_FLOOR_SPRINKLER;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_HYDRO_IN_FLOOR_SPRAY;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_HYDRO_OUTSIDE_SPRAY;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_INJECTOR;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_TFC_FARMLAND;

import com.eerussianguy.firmalife.common.blockentities.LargePlanterBlockEntity;
import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;

import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.crop.CropHelpers;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * GameTestHolder registers these static methods under the mod's namespace, and
 * PrefixGameTestTemplate(false) makes "bootstrap" resolve as a bare template name without the
 * class name in front.
 */
@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class FirmalifeInjectorGameTests {
    /**
     * Only holds static test methods, so it is never instantiated.
     */
    private FirmalifeInjectorGameTests() {
    }

    /**
     * The pipe-ready wait, the cycle wait and the two extra ticks must all fit inside 200 ticks,
     * or the framework times the test out.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_fertilizes_sprinkler_covered_planters(GameTestHelper helper) {
        // The setter returns the previous value, which is kept so the later callbacks can put it
        // back.
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setQuadPlanter(helper, PIPE_CEILING_PLANTER);
            // 1000 mB is the starting level that the fluid checks in later tests count down from.
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            // Everything below runs later in a callback, so the outer try/catch only covers the
            // synchronous setup and cannot see failures raised inside it.
            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_CEILING_SPRINKLER, () -> {
                try {
                    // The +2 lands the check two ticks after the sprinkler's next work cycle, so
                    // the cycle has run before the planter is read.
                    long delay = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_CEILING_SPRINKLER) - helper.getLevel().getGameTime() + 2;
                    // Example: if the next cycle is at game time 160 and the current time is 140,
                    // delay is 160 - 140 + 2 = 22, so the check runs at tick 162.
                    helper.runAfterDelay(delay, () -> {
                        try {
                            LargePlanterBlockEntity planter = FertigationGameTestSupport.planter(helper, PIPE_CEILING_PLANTER);
                            // Any positive nitrogen passes; zero or less means the injector
                            // delivered nothing through this sprinkler.
                            if (planter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) <= 0.0F) {
                                helper.fail("Expected the ceiling sprinkler coverage planter to receive nitrogen from the injector. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            // helper.fail throws, so succeed is reached only when the check above
                            // passed.
                            helper.succeed();
                        } finally {
                            // This is the last callback in the chain, so the finally restores the
                            // config whether the test passed or failed.
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                        }
                    });
                } catch (Throwable throwable) {
                    // Restores the config if scheduling the delayed check throws. Rethrowing a
                    // caught Throwable compiles inside a Runnable because the try body can only
                    // throw unchecked exceptions.
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * Same flow as the ceiling test, but the planter sits under the floor sprinkler and the timing
     * follows that sprinkler's cycle.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_fertilizes_floor_sprinkler_coverage(GameTestHelper helper) {
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setQuadPlanter(helper, PIPE_FLOOR_PLANTER);
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_FLOOR_SPRINKLER, () -> {
                try {
                    long delay = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_FLOOR_SPRINKLER) - helper.getLevel().getGameTime() + 2;
                    helper.runAfterDelay(delay, () -> {
                        try {
                            LargePlanterBlockEntity planter = FertigationGameTestSupport.planter(helper, PIPE_FLOOR_PLANTER);
                            if (planter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) <= 0.0F) {
                                helper.fail("Expected the floor sprinkler coverage planter to receive nitrogen from the injector. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            helper.succeed();
                        } finally {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                        }
                    });
                } catch (Throwable throwable) {
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * The hydroponic planter lies outside sprinkler coverage, so any nitrogen it gets has to come
     * through its pipe connection; timing follows the ceiling sprinkler's cycle.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_includes_pipe_connected_hydroponic_outside_spray(GameTestHelper helper) {
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            // Only the hydroponic planter is placed here, so it is the only Firmalife planter the
            // injector can reach.
            FertigationGameTestSupport.setHydroponicPlanter(helper, PIPE_HYDRO_OUTSIDE_SPRAY);
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_CEILING_SPRINKLER, () -> {
                try {
                    long delay = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_CEILING_SPRINKLER) - helper.getLevel().getGameTime() + 2;
                    helper.runAfterDelay(delay, () -> {
                        try {
                            LargePlanterBlockEntity planter = FertigationGameTestSupport.planter(helper, PIPE_HYDRO_OUTSIDE_SPRAY);
                            if (planter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) <= 0.0F) {
                                helper.fail("Expected the pipe-connected hydroponic planter outside sprinkler coverage to be fertilized. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            helper.succeed();
                        } finally {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                        }
                    });
                } catch (Throwable throwable) {
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * Checks the case where one hydroponic planter is both pipe-connected and inside the floor
     * sprinkler's spray, so the injector could reach it twice.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_dedupes_hydroponic_also_in_spray(GameTestHelper helper) {
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setHydroponicPlanter(helper, PIPE_HYDRO_IN_FLOOR_SPRAY);
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_FLOOR_SPRINKLER, () -> {
                try {
                    // A single application is 0.001 times the soil modifier read from the
                    // planter's block state; for example, a modifier of 1.0 expects exactly 0.001
                    // nitrogen. Being applied twice would give about 0.002 and fail the
                    // approximate comparison.
                    float expectedIncrease = 0.001F * CropHelpers.getSoilModifier(helper.getBlockState(PIPE_HYDRO_IN_FLOOR_SPRAY));
                    long delay = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_FLOOR_SPRINKLER) - helper.getLevel().getGameTime() + 2;
                    helper.runAfterDelay(delay, () -> {
                        try {
                            LargePlanterBlockEntity planter = FertigationGameTestSupport.planter(helper, PIPE_HYDRO_IN_FLOOR_SPRAY);
                            FertigationGameTestSupport.assertApproximately(
                                    helper,
                                    planter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN),
                                    expectedIncrease,
                                    "The hydroponic planter should be fertilized exactly once even when it is both pipe-connected and sprinkler-covered. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR)
                            );
                            // One target costs 1 mB, so 1000 falling to 999 confirms one
                            // application; counting the planter twice would leave 998.
                            if (FertigationGameTestSupport.injector(helper, PIPE_INJECTOR).getStoredFluid().getAmount() != 999) {
                                helper.fail("Expected a deduped single-target cycle to drain exactly 1 mB from the injector. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            helper.succeed();
                        } finally {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                        }
                    });
                } catch (Throwable throwable) {
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * Adds an ordinary TFC farmland plot inside the ceiling sprinkler's volume next to the
     * Firmalife planter, to check that only the planter counts as a target.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_ignores_tfc_farmland_in_sprinkler_volume(GameTestHelper helper) {
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setQuadPlanter(helper, PIPE_CEILING_PLANTER);
            // Dirt below, farmland, then wheat above builds a complete crop plot, so the farmland
            // is a plausible target apart from its type.
            helper.setBlock(PIPE_TFC_FARMLAND.below(), FertigationGameTestSupport.dirtState(SoilBlockType.Variant.ALFISOL));
            FertigationGameTestSupport.setFarmland(helper, PIPE_TFC_FARMLAND, SoilBlockType.Variant.ALFISOL);
            helper.setBlock(PIPE_TFC_FARMLAND.above(), Blocks.WHEAT.defaultBlockState());
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_CEILING_SPRINKLER, () -> {
                try {
                    long delay = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_CEILING_SPRINKLER) - helper.getLevel().getGameTime() + 2;
                    helper.runAfterDelay(delay, () -> {
                        try {
                            LargePlanterBlockEntity planter = FertigationGameTestSupport.planter(helper, PIPE_CEILING_PLANTER);
                            if (planter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) <= 0.0F) {
                                helper.fail("Expected the Firmalife planter in sprinkler coverage to be fertilized. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            // The planter alone costs 1 mB; if the farmland were also counted the
                            // injector would drop to 998.
                            if (FertigationGameTestSupport.injector(helper, PIPE_INJECTOR).getStoredFluid().getAmount() != 999) {
                                helper.fail("Ordinary TFC farmland inside a Firmalife sprinkler volume should not be counted as a pipe fertigation target. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                            }
                            helper.succeed();
                        } finally {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                        }
                    });
                } catch (Throwable throwable) {
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * Reads the planter and injector one tick before the sprinkler cycle and again one tick after
     * it, to show fertilizer arrives only with the work tick.
     */
    @GameTest(template = "bootstrap", timeoutTicks = 200)
    public static void injector_pipe_mode_only_applies_on_sprinkler_tick(GameTestHelper helper) {
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(true);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setQuadPlanter(helper, PIPE_CEILING_PLANTER);
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            FertigationGameTestSupport.afterFirmalifePipeReady(helper, PIPE_INJECTOR, PIPE_CEILING_SPRINKLER, () -> {
                try {
                    long cycleTime = FertigationGameTestSupport.nextFirmalifeCycleAfterRebuild(helper, PIPE_CEILING_SPRINKLER);
                    // Example: cycle at 150 and current time 140 gives 150 - 140 - 1 = 9, so the
                    // first check runs at 149. The result is clamped to at least 1 tick.
                    int beforeDelay = Math.max(1, (int) (cycleTime - helper.getLevel().getGameTime() - 1L));
                    helper.runAfterDelay(beforeDelay, () -> {
                        // This callback has no try/finally, so each failure path restores the
                        // config itself before calling fail, which throws.
                        LargePlanterBlockEntity planterBefore = FertigationGameTestSupport.planter(helper, PIPE_CEILING_PLANTER);
                        int fluidBefore = FertigationGameTestSupport.injector(helper, PIPE_INJECTOR).getStoredFluid().getAmount();
                        if (planterBefore.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) > 0.0F) {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                            helper.fail("The injector should not fertilize Firmalife pipe targets before a sprinkler work tick.");
                        }
                        // Any value other than the full 1000 mB means fluid was drained before the
                        // work tick.
                        if (fluidBefore != 1000) {
                            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                            helper.fail("The injector should not drain fertilizer before a sprinkler work tick.");
                        }

                        // Two ticks after the first check is one tick past the cycle; in the
                        // example above, check at 149, then again at 151.
                        helper.runAfterDelay(2, () -> {
                            try {
                                LargePlanterBlockEntity planterAfter = FertigationGameTestSupport.planter(helper, PIPE_CEILING_PLANTER);
                                if (planterAfter.getNutrient(FarmlandBlockEntity.NutrientType.NITROGEN) <= 0.0F) {
                                    helper.fail("Expected fertilizer to be applied once the sprinkler reaches its work tick. " + FertigationGameTestSupport.describeInjector(helper, PIPE_INJECTOR));
                                }
                                // Fluid is not re-checked here; any positive planter nitrogen is
                                // enough.
                                helper.succeed();
                            } finally {
                                FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                            }
                        });
                    });
                } catch (Throwable throwable) {
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                    throw throwable;
                }
            });
        } catch (Throwable throwable) {
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

    /**
     * The separate batch keeps this test from running alongside the default-batch tests, which set
     * the same global config to true.
     */
    @GameTest(template = "bootstrap", batch = "firmalife_pipe_config", timeoutTicks = 200)
    public static void injector_pipe_mode_reports_no_carrier_when_fl_pipe_config_disabled_or_no_water(GameTestHelper helper) {
        // Disables pipe-fed sprinklers, so the injector should find no carrier at all.
        boolean oldPipeConfig = FertigationGameTestSupport.setFirmalifePipeConfig(false);
        try {
            FertigationGameTestSupport.prepareFirmalifePipeScenario(helper);
            FertigationGameTestSupport.setQuadPlanter(helper, PIPE_CEILING_PLANTER);
            FertigationGameTestSupport.fillInjector(helper, PIPE_INJECTOR, FertigationGameTestSupport.nitrogen().source(), 1000);

            // There is no pipe network to wait for, so a fixed 50-tick delay gives the injector
            // time to scan and update its status.
            helper.runAfterDelay(50L, () -> {
                try {
                    // NO_CARRIER is the only status accepted here.
                    if (FertigationGameTestSupport.injector(helper, PIPE_INJECTOR).getUiStatus() != InjectorUiStatus.NO_CARRIER) {
                        helper.fail("Expected the injector to report no carrier when Firmalife pipe-fed sprinklers are disabled.");
                    }
                    // A nonzero segment count would mean Firmalife pipe segments were still
                    // exposed to the injector despite the disabled config.
                    if (FertigationGameTestSupport.injector(helper, PIPE_INJECTOR).getConnectedSegmentCount() != 0) {
                        helper.fail("Firmalife pipe carrier segments should not be exposed when pipe-fed sprinklers are disabled.");
                    }
                    helper.succeed();
                } finally {
                    // Restores the config after either outcome, because this callback is the end
                    // of the test.
                    FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
                }
            });
        } catch (Throwable throwable) {
            // Covers exceptions thrown during the synchronous setup, before the delayed check is
            // scheduled.
            FertigationGameTestSupport.setFirmalifePipeConfig(oldPipeConfig);
            throw throwable;
        }
    }

}
