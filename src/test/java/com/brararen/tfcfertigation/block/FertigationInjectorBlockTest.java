/*
 * Before each test a fresh injector is placed at (0, 1, 0) in a new level with a new player. Tests
 * drive it with the game's click order through use, or fill its tank through fill, which goes
 * straight to the block entity's fluid handler, then check tank, slots, menu, messages, comparator
 * and saved data.
 */
package com.brararen.tfcfertigation.block;

import static com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity.INPUT_SLOT;
import static com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity.OUTPUT_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.menu.FertigationInjectorMenu;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The injector block, its block entity and menu, driven the way the game uses them. */
class FertigationInjectorBlockTest {
    private static final BlockPos POS = new BlockPos(0, 1, 0);
    private ServerLevel level;
    private Player player;
    private FertigationInjectorBlockEntity injector;

    /**
     * Runs before every test, so each starts with an empty, enabled injector.
     */
    @BeforeEach
    void placeInjector() {
        level = Launcher.newServerLevel();
        player = Launcher.newPlayer(level);
        level.setBlockAndUpdate(POS, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        injector = (FertigationInjectorBlockEntity) level.getBlockEntity(POS);
    }

    /** A right click: the block's item use, then its empty-hand use when that passes. */
    private void use(ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        BlockState state = level.getBlockState(POS);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false);
        if (state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit) == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            state.useWithoutItem(level, player, hit);
        }
    }

    private static ItemStack nitrogenBucket() {
        return new ItemStack(ModFluids.NITROGEN_SOLUTION.bucket().get());
    }

    private void fill(int amount) {
        // The handler is asked for with a null side; amounts are in mB.
        injector.getFluidHandler(null).fill(new FluidStack(ModFluids.NITROGEN_SOLUTION.source().get(), amount), FluidAction.EXECUTE);
    }

    @Test
    void bucketsFillAndDrainTheTankAndWaterIsRefused() {
        // A full bucket puts 1000 mB in the tank and leaves an empty bucket in the hand.
        use(nitrogenBucket());
        assertEquals(1000, injector.getStoredFluid().getAmount());
        assertEquals(Items.BUCKET, player.getMainHandItem().getItem());

        // Water is refused: tank and bucket stay as they were, the last message is on the action
        // bar and a dispenser-fail sound plays.
        use(new ItemStack(Items.WATER_BUCKET));
        assertEquals(1000, injector.getStoredFluid().getAmount());
        assertEquals(Items.WATER_BUCKET, player.getMainHandItem().getItem());
        Player.Message message = player.messages.get(player.messages.size() - 1);
        assertTrue(message.actionBar());
        assertEquals("Cannot fill the injector: Unsupported fluid", message.text().getString());
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.DISPENSER_FAIL));

        // An empty bucket takes the 1000 mB back, leaving the tank empty and a nitrogen bucket in
        // the hand.
        use(new ItemStack(Items.BUCKET));
        assertTrue(injector.getStoredFluid().isEmpty());
        assertEquals(ModFluids.NITROGEN_SOLUTION.bucket().get(), player.getMainHandItem().getItem());
    }

    @Test
    void inputSlotBucketEmptiesIntoTankAndWaitsForOutputRoom() {
        ItemStackHandler inventory = injector.getMachineInventory();
        inventory.setStackInSlot(INPUT_SLOT, nitrogenBucket());
        // One server tick moves a bucket from the input slot into the tank and its empty bucket
        // into the output slot.
        Launcher.tick(level, 1);
        assertEquals(1000, injector.getStoredFluid().getAmount());
        assertTrue(inventory.getStackInSlot(INPUT_SLOT).isEmpty());
        assertTrue(ItemStack.matches(new ItemStack(Items.BUCKET), inventory.getStackInSlot(OUTPUT_SLOT)));

        // Sixteen buckets fill the output slot as a full stack, so the next bucket waits in the
        // input slot for two ticks and the tank stays at 1000 mB though it has room.
        inventory.setStackInSlot(OUTPUT_SLOT, new ItemStack(Items.BUCKET, 16));
        inventory.setStackInSlot(INPUT_SLOT, nitrogenBucket());
        Launcher.tick(level, 2);
        assertEquals(1000, injector.getStoredFluid().getAmount());
        assertEquals(ModFluids.NITROGEN_SOLUTION.bucket().get(), inventory.getStackInSlot(INPUT_SLOT).getItem());
        assertEquals(16, inventory.getStackInSlot(OUTPUT_SLOT).getCount());
    }

    @Test
    void menuToggleButtonDisablesAndReEnablesTheInjector() {
        // An empty hand without sneaking opens the menu; its client copy carries the injector's
        // position.
        use(ItemStack.EMPTY);
        FertigationInjectorMenu client = (FertigationInjectorMenu) player.clientMenu;
        assertEquals(POS, client.getBlockPos());
        assertTrue(client.isEnabled());
        for (boolean expected : new boolean[] {false, true}) {
            // The button flips the server-side flag at once, first off then on again; the client
            // menu only catches up after a tick.
            assertTrue(player.containerMenu.clickMenuButton(player, FertigationInjectorMenu.BUTTON_TOGGLE_ENABLED));
            assertEquals(expected, injector.isEnabled());
            Launcher.tick(level, 1);
            assertEquals(expected, client.isEnabled());
        }
    }

    @Test
    void sneakingEmptyHandSendsTheStatusToChatInsteadOfOpeningTheMenu() {
        // 2500 mB of a 10000 mB tank; the stored line is the second chat message.
        fill(2500);
        player.setShiftKeyDown(true);
        use(ItemStack.EMPTY);
        // Sneaking opens no menu, and none of the status lines goes to the action bar.
        assertEquals(null, player.containerMenu);
        assertTrue(player.messages.size() > 1);
        assertTrue(player.messages.stream().noneMatch(Player.Message::actionBar));
        assertEquals("Stored: Nitrogen Solution, 2500 / 10000 mB", player.messages.get(1).text().getString());
    }

    @Test
    void shiftClickRoutesOnlyRecognisedBucketsIntoTheInputSlot() {
        // Indexes 9 and 10 are the first main-inventory slots after the nine hotbar slots.
        player.getInventory().items.set(9, new ItemStack(Items.WATER_BUCKET));
        player.getInventory().items.set(10, nitrogenBucket());
        use(ItemStack.EMPTY);
        // Menu slot 2 is inventory slot 9.
        player.containerMenu.quickMoveStack(player, 2);
        // The water bucket is not taken by the input slot; the move sends it to inventory slot 0
        // instead.
        assertTrue(injector.getMachineInventory().getStackInSlot(INPUT_SLOT).isEmpty());
        assertEquals(Items.WATER_BUCKET, player.getInventory().items.get(0).getItem());

        // Menu slot 3 is inventory slot 10: the nitrogen bucket goes into the input slot and its
        // player slot empties.
        player.containerMenu.quickMoveStack(player, 3);
        assertEquals(ModFluids.NITROGEN_SOLUTION.bucket().get(), injector.getMachineInventory().getStackInSlot(INPUT_SLOT).getItem());
        assertTrue(player.getInventory().items.get(10).isEmpty());
    }

    @Test
    void comparatorReadsTheTankFill() {
        BlockState state = level.getBlockState(POS);
        assertTrue(state.hasAnalogOutputSignal());
        assertEquals(0, state.getAnalogOutputSignal(level, POS));
        fill(6500);
        // 6500 of 10000 mB gives a signal of 9.
        assertEquals(9, state.getAnalogOutputSignal(level, POS));
    }

    @Test
    void tankInventoryAndEnabledFlagSurviveSaveAndLoad() {
        fill(2500);
        injector.getMachineInventory().setStackInSlot(INPUT_SLOT, nitrogenBucket());
        injector.getMachineInventory().setStackInSlot(OUTPUT_SLOT, new ItemStack(Items.BUCKET, 3));
        injector.setEnabled(false);
        // Saves without metadata and loads into a fresh block entity at the same position and
        // state, then compares fluid with its components, amount, both slots and the disabled
        // flag.
        CompoundTag tag = injector.saveWithoutMetadata(level.registryAccess());

        FertigationInjectorBlockEntity loaded = new FertigationInjectorBlockEntity(POS, level.getBlockState(POS));
        loaded.loadWithComponents(tag, level.registryAccess());
        assertTrue(FluidStack.isSameFluidSameComponents(injector.getStoredFluid(), loaded.getStoredFluid()));
        assertEquals(2500, loaded.getStoredFluid().getAmount());
        for (int slot : new int[] {INPUT_SLOT, OUTPUT_SLOT}) {
            assertTrue(ItemStack.matches(injector.getMachineInventory().getStackInSlot(slot), loaded.getMachineInventory().getStackInSlot(slot)));
        }
        assertFalse(loaded.isEnabled());
    }
}
