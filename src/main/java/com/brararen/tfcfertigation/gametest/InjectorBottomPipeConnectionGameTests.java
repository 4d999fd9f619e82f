/*
 * Game tests for the injector's BOTTOM_PIPE_CONNECTED state property, with PIPE_ROOT used as the
 * block beneath PIPE_INJECTOR. The property must be true when the injector is placed above a
 * copper pipe or an oxidized copper pipe. It must stay false above stone. It must clear after the
 * pipe below is replaced by air. Each test sets PIPE_ROOT before placing the injector, then reads
 * the property in the same tick, so placement alone has to compute it. Only the refresh test
 * waits, for one tick.
 */
package com.brararen.tfcfertigation.gametest;

import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_INJECTOR;
import static com.brararen.tfcfertigation.gametest.FertigationGameTestSupport.PIPE_ROOT;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.block.FertigationInjectorBlock;
import com.brararen.tfcfertigation.registry.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The tests register under the mod id and use the unprefixed "bootstrap" template.
 */
@GameTestHolder(TFCFertigation.MOD_ID)
@PrefixGameTestTemplate(false)
public final class InjectorBottomPipeConnectionGameTests {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private InjectorBottomPipeConnectionGameTests() {
    }

    @GameTest(template = "bootstrap")
    public static void injector_marks_bottom_connection_for_copper_pipe(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(PIPE_ROOT, FertigationGameTestSupport.copperPipeState(Direction.NORTH));

        // The injector goes in after the pipe. Its placement is what must detect the pipe below,
        // because the check that follows runs with no delay.
        helper.setBlock(PIPE_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());

        // The property is read at once, so the test passes only if placement set it, not a later
        // tick.
        if (!helper.getBlockState(PIPE_INJECTOR).getValue(FertigationInjectorBlock.BOTTOM_PIPE_CONNECTED)) {
            helper.fail("Expected the injector to enable its bottom pipe connector when placed above a Firmalife copper pipe.");
            return;
        }

        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void injector_marks_bottom_connection_for_oxidized_pipe(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        // Same shape as the copper test, using the oxidized pipe state to show both pipe variants
        // count as connections.
        helper.setBlock(PIPE_ROOT, FertigationGameTestSupport.oxidizedPipeState(Direction.NORTH));

        helper.setBlock(PIPE_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());

        if (!helper.getBlockState(PIPE_INJECTOR).getValue(FertigationInjectorBlock.BOTTOM_PIPE_CONNECTED)) {
            helper.fail("Expected the injector to enable its bottom pipe connector when placed above an oxidized Firmalife copper pipe.");
            return;
        }

        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void injector_leaves_bottom_connection_disabled_without_pipe(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        // Stone is the ordinary non-pipe case, which must leave the connector off.
        helper.setBlock(PIPE_ROOT, Blocks.STONE.defaultBlockState());

        helper.setBlock(PIPE_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());

        if (helper.getBlockState(PIPE_INJECTOR).getValue(FertigationInjectorBlock.BOTTOM_PIPE_CONNECTED)) {
            helper.fail("The injector should not render a bottom pipe connector above ordinary blocks.");
            return;
        }

        helper.succeed();
    }

    @GameTest(template = "bootstrap")
    public static void injector_refreshes_bottom_connection_when_block_below_changes(GameTestHelper helper) {
        FertigationGameTestSupport.preparePad(helper);
        helper.setBlock(PIPE_ROOT, FertigationGameTestSupport.copperPipeState(Direction.NORTH));
        helper.setBlock(PIPE_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());

        // This confirms the connector starts enabled, so a false value after removal can only come
        // from the refresh and not from a connection that never formed.
        if (!helper.getBlockState(PIPE_INJECTOR).getValue(FertigationInjectorBlock.BOTTOM_PIPE_CONNECTED)) {
            helper.fail("Expected the injector to start with its bottom connector enabled above a Firmalife copper pipe.");
            return;
        }

        // Removing the pipe changes the injector's neighbour. The one-tick wait lets the refresh
        // run before the property is read again.
        helper.setBlock(PIPE_ROOT, Blocks.AIR.defaultBlockState());
        helper.runAfterDelay(1, () -> {
            if (helper.getBlockState(PIPE_INJECTOR).getValue(FertigationInjectorBlock.BOTTOM_PIPE_CONNECTED)) {
                helper.fail("Expected the injector to clear its bottom pipe connector after the supporting pipe was removed.");
                return;
            }

            helper.succeed();
        });
    }
}
