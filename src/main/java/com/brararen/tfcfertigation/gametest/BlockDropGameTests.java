/*
 * GameTests checking what blocks drop when a survival player breaks them: an injector with a
 * staged inventory item, and a drip irrigation rack with zero or two support legs. Each test
 * builds its blocks on the prepared pad and breaks them with a tool through
 * FertigationGameTestSupport. One tick later it counts the item entities within DROP_RADIUS of the
 * broken position.
 */
package com.brararen.tfcfertigation.gametest;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModItems;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class BlockDropGameTests {
    /**
     * Item entities are counted within 2 blocks of the broken position, which catches drops that
     * scatter slightly without reaching other structures.
     */
    private static final double DROP_RADIUS = 2.0D;

    private BlockDropGameTests() {}

    @GameTest(template = "bootstrap")
    public static void injector_breaking_drops_injector_block(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);

        helper.setBlock(FertigationGameTestSupport.DOWN_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        // The apple stands in for inventory contents, so the test can check that stored items
        // spill out alongside the block item.
        FertigationGameTestSupport.stageInjectorInventoryItem(
            helper,
            FertigationGameTestSupport.DOWN_INJECTOR,
            new ItemStack(Items.APPLE)
        );
        FertigationGameTestSupport.breakBlockAsSurvivalPlayer(
            helper,
            FertigationGameTestSupport.DOWN_INJECTOR,
            new ItemStack(Items.IRON_PICKAXE)
        );

        // One tick is enough for the break and the spawning of the item entities to finish.
        helper.runAfterDelay(1L, () -> {
            if (!helper.getBlockState(FertigationGameTestSupport.DOWN_INJECTOR).isAir()) {
                helper.fail("Expected the injector block to be removed after survival breaking.");
                return;
            }

            // Exactly one of each is required, so a duplicated drop fails the test as surely as a
            // missing one.
            helper.assertItemEntityCountIs(ModItems.FERTIGATION_INJECTOR.get(), FertigationGameTestSupport.DOWN_INJECTOR, DROP_RADIUS, 1);
            helper.assertItemEntityCountIs(Items.APPLE, FertigationGameTestSupport.DOWN_INJECTOR, DROP_RADIUS, 1);
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_breaking_returns_rack_without_extra_legs(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);

        // Stone is placed under the rack position before the rack itself, giving it a solid block
        // beneath.
        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);
        FertigationGameTestSupport.breakRackStructureAsSurvivalPlayer(
            helper,
            FertigationGameTestSupport.DRIP_RACK,
            new ItemStack(Items.IRON_AXE)
        );

        helper.runAfterDelay(1L, () -> {
            helper.assertItemEntityCountIs(ModItems.DRIP_IRRIGATION_RACK.get(), FertigationGameTestSupport.DRIP_RACK, DROP_RADIUS, 1);
            // A rack without added legs must return no leg items at all.
            helper.assertItemEntityNotPresent(ModItems.DRIP_IRRIGATION_RACK_LEG.get(), FertigationGameTestSupport.DRIP_RACK, DROP_RADIUS);
            helper.succeed();
        });
    }

    @GameTest(template = "bootstrap")
    public static void drip_rack_breaking_returns_all_support_legs(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);

        helper.setBlock(FertigationGameTestSupport.DRIP_RACK.below(), Blocks.STONE);
        FertigationGameTestSupport.placeDripRack(helper, FertigationGameTestSupport.DRIP_RACK);

        // The || short-circuits, so if the first leg is not added the second add is never tried
        // and the test fails at once.
        if (!FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)
            || !FertigationGameTestSupport.addDripRackLeg(helper, FertigationGameTestSupport.DRIP_RACK)) {
            helper.fail("Expected to stack two support legs before verifying rack structure drops.");
            return;
        }

        FertigationGameTestSupport.breakRackStructureAsSurvivalPlayer(
            helper,
            FertigationGameTestSupport.DRIP_RACK,
            new ItemStack(Items.IRON_AXE)
        );

        helper.runAfterDelay(1L, () -> {
            helper.assertItemEntityCountIs(ModItems.DRIP_IRRIGATION_RACK.get(), FertigationGameTestSupport.DRIP_RACK, DROP_RADIUS, 1);
            // Two legs were added, so exactly two leg items must drop along with the single rack.
            helper.assertItemEntityCountIs(ModItems.DRIP_IRRIGATION_RACK_LEG.get(), FertigationGameTestSupport.DRIP_RACK, DROP_RADIUS, 2);
            helper.succeed();
        });
    }

}
