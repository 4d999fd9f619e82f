/*
 * Builds one rack on stone with its base at (0, 2, 0) and head at (0, 3, 0), and drives it through
 * the block-state calls the game makes. Status lines and statuses are checked against
 * DripRackCoordinator.inspect, the same call the block uses, and a barrel at SOURCE, the block
 * just above the head, serves as the fluid source. The field initializer gives each test its own
 * level, since JUnit makes a new instance per test method by default.
 */
package com.brararen.tfcfertigation.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.driprack.DripRackCoordinator;
import com.brararen.tfcfertigation.driprack.DripRackStatus;
import com.brararen.tfcfertigation.driprack.DripRackStatusResolver;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.devices.SealableDeviceBlock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The drip rack block as a player meets it: use, status line, barrel source and comparator. */
class DripIrrigationRackBlockTest {
    private static final BlockPos BASE = new BlockPos(0, 2, 0);
    private static final BlockPos SOURCE = BASE.above(2);
    private ServerLevel level = Launcher.newServerLevel();

    /** Stone below, the rack set and placed like the game's placement, which adds the head. */
    private void placeRack() {
        level.setBlockAndUpdate(BASE.below(), Blocks.STONE.defaultBlockState());
        BlockState state = ModBlocks.DRIP_IRRIGATION_RACK.get().defaultBlockState();
        // Flag 3 is neighbour updates plus client sync; setting the block directly skips
        // getStateForPlacement's checks, so only setPlacedBy runs, with no placer and an empty
        // stack.
        level.setBlock(BASE, state, 3);
        state.getBlock().setPlacedBy(level, BASE, state, null, ItemStack.EMPTY);
    }

    /** The game's order: the held stack first, the block's own use when that passes. */
    private void use(Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // Unless the player holds a leg, the rack passes this on and the empty-hand use below
        // runs.
        ItemInteractionResult result = state.useItemOn(player.getMainHandItem(), level, player, InteractionHand.MAIN_HAND, hit);
        if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            state.useWithoutItem(level, player, hit);
        }
    }

    private DripIrrigationRackBlockEntity rack() {
        return (DripIrrigationRackBlockEntity) level.getBlockEntity(BASE);
    }

    private String statusLine() {
        // Rebuilt after each use from the current enabled flag, so it is the line the block should
        // just have sent.
        return DripRackStatusResolver.buildStatusLine(DripRackCoordinator.inspect(level, BASE, rack().isEnabled())).getString();
    }

    @Test
    void emptyHandUseTogglesTheRackAndShowsItsStatusLine() {
        placeRack();
        Player player = Launcher.newPlayer(level);
        // Clicking the head still toggles the base's block entity.
        use(player, BASE.above());
        assertTrue(rack().isEnabled());
        assertTrue(level.getBlockState(BASE.above()).getValue(DripIrrigationRackBlock.ENABLED));
        Player.Message on = player.messages.get(0);
        assertTrue(on.actionBar());
        assertEquals(statusLine(), on.text().getString());
        use(player, BASE);
        // The second use, on the base, turns the rack off again.
        assertTrue(!rack().isEnabled() && player.messages.get(1).actionBar());
        assertEquals(statusLine(), player.messages.get(1).text().getString());
        // The off line differs from the on line, and each use sends exactly one message.
        assertNotEquals(on.text().getString(), player.messages.get(1).text().getString());
        assertEquals(2, player.messages.size());
    }

    @Test
    void barrelAboveTheHeadReportsSealedEmptyAndInsufficientHerbicide() {
        placeRack();
        // Set directly rather than through a use, so no player is needed.
        rack().setEnabled(true);
        // Grass beside the stand is a herbicide target in the rack's reach.
        level.setBlockAndUpdate(BASE.below().east(),
            TFCBlocks.SOIL.get(SoilBlockType.GRASS).get(SoilBlockType.Variant.ALFISOL).get().defaultBlockState());
        BlockState barrel = TFCBlocks.WOODS.get(Wood.OAK).get(Wood.BlockType.BARREL).get().defaultBlockState();
        level.setBlockAndUpdate(SOURCE, barrel);
        // An empty, unsealed barrel reads as an empty source.
        assertEquals(DripRackStatus.SOURCE_EMPTY, DripRackCoordinator.inspect(level, BASE, true).status());

        IFluidHandler tank = ((BarrelBlockEntity) level.getBlockEntity(SOURCE)).getInventory();
        // 99 mB is too little and one more reaches WORKING, so for this target the need sits at
        // exactly 100 mB.
        tank.fill(new FluidStack(ModFluids.ROTTEN_COMPOST_HERBICIDE.source().get(), 99), IFluidHandler.FluidAction.EXECUTE);
        assertEquals(DripRackStatus.INSUFFICIENT_FLUID, DripRackCoordinator.inspect(level, BASE, true).status());
        tank.fill(new FluidStack(ModFluids.ROTTEN_COMPOST_HERBICIDE.source().get(), 1), IFluidHandler.FluidAction.EXECUTE);
        assertEquals(DripRackStatus.WORKING, DripRackCoordinator.inspect(level, BASE, true).status());

        // Setting the sealed state on the same barrel switches the status to SEALED_SOURCE.
        level.setBlockAndUpdate(SOURCE, barrel.setValue(SealableDeviceBlock.SEALED, true));
        assertEquals(DripRackStatus.SEALED_SOURCE, DripRackCoordinator.inspect(level, BASE, true).status());
    }

    @Test
    void comparatorByTheBaseFollowsTheToggle() {
        placeRack();
        Player player = Launcher.newPlayer(level);
        // A new rack starts disabled, so the signal is 0.
        assertEquals(0, level.getBlockState(BASE).getAnalogOutputSignal(level, BASE));
        use(player, BASE);
        // One tick passes before each reading; the second toggle is made from the head, and the
        // comparator by the base drops back to 0.
        Launcher.tick(level, 1);
        assertEquals(15, level.getBlockState(BASE).getAnalogOutputSignal(level, BASE));
        use(player, BASE.above());
        Launcher.tick(level, 1);
        assertEquals(0, level.getBlockState(BASE).getAnalogOutputSignal(level, BASE));
    }
}
