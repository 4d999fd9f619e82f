/*
 * Backs the fertigation injector screen: a container menu that pairs the injector's input and
 * output item slots with the player's inventory and syncs thirteen integers of tank and status
 * data. On the server, the constructor taking the block entity wires in its real item handler and
 * a live ContainerData that reads from the block entity. On the client, the constructor taking a
 * buffer reads only the block position, then builds a blank handler and a SimpleContainerData that
 * the data-slot sync fills in. The getters decode those integers into fluids, enums and text for
 * the screen, quickMoveStack routes shift-clicks, and clickMenuButton toggles the injector on or
 * off.
 */
package com.brararen.tfcfertigation.menu;

import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.injector.InjectorCarrierMode;
import com.brararen.tfcfertigation.injector.InjectorContainerInteractor;
import com.brararen.tfcfertigation.injector.InjectorDisplayFormatter;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class FertigationInjectorMenu extends AbstractContainerMenu {
    public static final int GUI_WIDTH = 196;
    public static final int GUI_HEIGHT = 206;

    /**
     * Pixel positions relative to the screen's top-left corner. The slot positions are used by the
     * constructor, and the rest are exposed for the screen to draw with.
     */
    public static final int TANK_X = 12;
    public static final int TANK_Y = 18;
    public static final int TANK_WIDTH = 18;
    public static final int TANK_HEIGHT = 72;

    public static final int SLOT_INPUT_X = 39;
    public static final int SLOT_INPUT_Y = 21;
    public static final int SLOT_OUTPUT_X = 39;
    public static final int SLOT_OUTPUT_Y = 55;

    public static final int TOGGLE_BUTTON_X = 38;
    public static final int TOGGLE_BUTTON_Y = 88;
    public static final int TOGGLE_BUTTON_SIZE = 18;

    public static final int PLAYER_INVENTORY_X = 18;
    public static final int PLAYER_INVENTORY_Y = 125;
    public static final int HOTBAR_Y = 183;

    /**
     * This places the inventory label 15 pixels above the first inventory row, at y 110.
     */
    public static final int INVENTORY_LABEL_Y = PLAYER_INVENTORY_Y - 15;

    /**
     * The screen sends this button id to toggle the injector; clickMenuButton passes any other id
     * to the superclass.
     */
    public static final int BUTTON_TOGGLE_ENABLED = 0;

    private static final int MACHINE_SLOT_COUNT = FertigationInjectorBlockEntity.MACHINE_SLOT_COUNT;
    /**
     * Menu slot ranges in the order the constructor adds slots: machine slots, then 27
     * main-inventory slots, then 9 hotbar slots. The end values are exclusive, as moveItemStackTo
     * expects, so the constructor must add exactly MACHINE_SLOT_COUNT machine slots before the
     * player slots.
     */
    private static final int PLAYER_INVENTORY_START = MACHINE_SLOT_COUNT;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    /**
     * Indices into the synced ContainerData. The switch in createData and the client getters must
     * use the same index for each value, and DATA_SLOT_COUNT must stay one past the highest index.
     */
    private static final int DATA_FLUID_RAW_ID = 0;
    private static final int DATA_FLUID_AMOUNT = 1;
    private static final int DATA_TANK_CAPACITY = 2;
    private static final int DATA_SEGMENTS = 3;
    private static final int DATA_PRIMARY_TARGETS = 4;
    private static final int DATA_DRAIN = 5;
    private static final int DATA_VALUE_A = 6;
    private static final int DATA_VALUE_B = 7;
    private static final int DATA_VALUE_C = 8;
    private static final int DATA_ENABLED = 9;
    private static final int DATA_UI_STATUS = 10;
    private static final int DATA_APPLICATION_TYPE = 11;
    private static final int DATA_CARRIER_MODE = 12;
    private static final int DATA_SLOT_COUNT = 13;

    private final IItemHandler machineInventory;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final BlockPos blockPos;

    /**
     * Server-side constructor: the slots write straight into the block entity's inventory, and the
     * data reflects the block entity live.
     */
    public FertigationInjectorMenu(int containerId, Inventory playerInventory, FertigationInjectorBlockEntity injector) {
        this(containerId,
                playerInventory,
                injector.getMachineInventory(),
                createData(injector),
                ContainerLevelAccess.create(injector.getLevel(), injector.getBlockPos()),
                injector.getBlockPos()
        );
    }

    /**
     * Client-side constructor: the block position must be the first value in the buffer the server
     * writes when it opens the menu.
     */
    public FertigationInjectorMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, playerInventory, extraData.readBlockPos());
    }

    private FertigationInjectorMenu(int containerId, Inventory playerInventory, BlockPos blockPos) {
        this(containerId,
                playerInventory,
                new ItemStackHandler(MACHINE_SLOT_COUNT),
                new SimpleContainerData(DATA_SLOT_COUNT),
                ContainerLevelAccess.create(playerInventory.player.level(), blockPos),
                blockPos
        );
    }

    private FertigationInjectorMenu(int containerId,
                                    Inventory playerInventory,
                                    IItemHandler machineInventory,
                                    ContainerData data,
                                    ContainerLevelAccess access,
                                    BlockPos blockPos) {
        super(ModMenus.FERTIGATION_INJECTOR.get(), containerId);
        // This throws if the data holder has fewer than DATA_SLOT_COUNT entries, so a mismatched
        // client holder fails at construction.
        checkContainerDataCount(data, DATA_SLOT_COUNT);
        this.machineInventory = machineInventory;
        this.data = data;
        this.access = access;
        // An immutable copy keeps the stored position fixed even if a mutable position was passed
        // in.
        this.blockPos = blockPos.immutable();

        // Shift-clicking also goes through moveItemStackTo, which checks mayPlace, so both ways of
        // inserting apply the same container rule.
        addSlot(new SlotItemHandler(machineInventory, FertigationInjectorBlockEntity.INPUT_SLOT, SLOT_INPUT_X, SLOT_INPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isSupportedInputContainer(stack);
            }
        });
        // Nothing can be placed in the output slot; items can only be taken out of it.
        addSlot(new SlotItemHandler(machineInventory, FertigationInjectorBlockEntity.OUTPUT_SLOT, SLOT_OUTPUT_X, SLOT_OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        addPlayerInventory(playerInventory);
        // This registers every data index for syncing, so the values read in createData reach the
        // client's SimpleContainerData.
        addDataSlots(data);
    }

    private static ContainerData createData(FertigationInjectorBlockEntity injector) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case DATA_FLUID_RAW_ID -> injector.getStoredFluidRawId();
                    case DATA_FLUID_AMOUNT -> injector.getStoredFluid().getAmount();
                    case DATA_TANK_CAPACITY -> injector.getTankCapacity();
                    case DATA_SEGMENTS -> injector.getConnectedSegmentCount();
                    case DATA_PRIMARY_TARGETS -> injector.getPrimaryTargetCount();
                    case DATA_DRAIN -> injector.getPredictedDrainAmount();
                    case DATA_VALUE_A -> injector.getPredictedValueA();
                    case DATA_VALUE_B -> injector.getPredictedValueB();
                    case DATA_VALUE_C -> injector.getPredictedValueC();
                    case DATA_ENABLED -> injector.isEnabled() ? 1 : 0;
                    case DATA_UI_STATUS -> injector.getUiStatusId();
                    case DATA_APPLICATION_TYPE -> injector.getCurrentApplicationTypeId();
                    case DATA_CARRIER_MODE -> injector.getCarrierModeId();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Values come from the block entity; data is synchronized server to client only.
            }

            @Override
            public int getCount() {
                return DATA_SLOT_COUNT;
            }
        };
    }

    public static boolean isSupportedInputContainer(ItemStack stack) {
        return InjectorContainerInteractor.isSupportedInputContainer(stack);
    }

    /**
     * Returns EMPTY for a negative id or a non-positive amount; for example, id 5 with amount 0
     * still shows an empty tank.
     */
    public FluidStack getDisplayedFluidStack() {
        int rawId = data.get(DATA_FLUID_RAW_ID);
        int amount = data.get(DATA_FLUID_AMOUNT);
        if (rawId < 0 || amount <= 0) {
            return FluidStack.EMPTY;
        }
        // Both null and the empty fluid are rejected, so an id that resolves to no real fluid also
        // yields an empty stack.
        Fluid fluid = BuiltInRegistries.FLUID.byId(rawId);
        if (fluid == null || fluid == Fluids.EMPTY) {
            return FluidStack.EMPTY;
        }
        return new FluidStack(fluid, amount);
    }

    public Component getCurrentFluidName() {
        FluidStack stack = getDisplayedFluidStack();
        return stack.isEmpty()
                ? Component.translatable("block.tfcfertigation.fertigation_injector.status.empty")
                : stack.getHoverName();
    }

    public int getFluidAmount() {
        return data.get(DATA_FLUID_AMOUNT);
    }

    public int getTankCapacity() {
        return data.get(DATA_TANK_CAPACITY);
    }

    public int getConnectedSegmentCount() {
        return data.get(DATA_SEGMENTS);
    }

    public int getPrimaryTargetCount() {
        return data.get(DATA_PRIMARY_TARGETS);
    }

    public int getDrainAmount() {
        return data.get(DATA_DRAIN);
    }

    public InjectorCarrierMode getCarrierMode() {
        return InjectorCarrierMode.byId(data.get(DATA_CARRIER_MODE));
    }

    /**
     * The synced id is used as an index into the enum's declaration order, and anything out of
     * range falls back to NONE; for example, id 99 gives NONE.
     */
    public FluidApplicationProfiles.FluidApplicationType getApplicationType() {
        int id = data.get(DATA_APPLICATION_TYPE);
        FluidApplicationProfiles.FluidApplicationType[] values = FluidApplicationProfiles.FluidApplicationType.values();
        return id >= 0 && id < values.length ? values[id] : FluidApplicationProfiles.FluidApplicationType.NONE;
    }

    /**
     * Returns a translation key, not text: "planters" in FIRMALIFE_PIPE mode and "farmland" in
     * every other mode.
     */
    public String getFertilizerTargetLabelKey() {
        return getCarrierMode() == InjectorCarrierMode.FIRMALIFE_PIPE
                ? "gui.tfcfertigation.fertigation_injector.label.planters"
                : "gui.tfcfertigation.fertigation_injector.label.farmland";
    }

    public String getValueAText() {
        return formatValue(data.get(DATA_VALUE_A));
    }

    public String getValueBText() {
        return formatValue(data.get(DATA_VALUE_B));
    }

    public String getValueCText() {
        return formatValue(data.get(DATA_VALUE_C));
    }

    /**
     * Any positive value counts as enabled; the server sends 1 or 0.
     */
    public boolean isEnabled() {
        return data.get(DATA_ENABLED) > 0;
    }

    public InjectorUiStatus getUiStatus() {
        return InjectorUiStatus.byId(data.get(DATA_UI_STATUS));
    }

    public boolean isInputSlotEmpty() {
        return !slots.get(FertigationInjectorBlockEntity.INPUT_SLOT).hasItem();
    }

    public boolean isOutputSlotEmpty() {
        return !slots.get(FertigationInjectorBlockEntity.OUTPUT_SLOT).hasItem();
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public int getContainerId() {
        return containerId;
    }

    /**
     * Shift-click routing. Machine slots go to the player inventory, filling from the hotbar end
     * first. Supported containers try the input slot first. Anything else moves between the main
     * inventory and the hotbar.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return result;
        }

        ItemStack stackInSlot = slot.getItem();
        result = stackInSlot.copy();

        // The range is reversed so the hotbar's last slot is tried first.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (isSupportedInputContainer(stackInSlot)) {
            if (!moveItemStackTo(stackInSlot, FertigationInjectorBlockEntity.INPUT_SLOT, FertigationInjectorBlockEntity.INPUT_SLOT + 1, false)) {
                if (index < HOTBAR_START) {
                    if (!moveItemStackTo(stackInSlot, HOTBAR_START, HOTBAR_END, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (!moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
                    return ItemStack.EMPTY;
                }
            }
        } else if (index < HOTBAR_START) {
            if (!moveItemStackTo(stackInSlot, HOTBAR_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
            return ItemStack.EMPTY;
        }

        // Setting EMPTY through setByPlayer, rather than leaving a zero-count stack, lets the
        // slot's change handling run.
        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // If nothing moved, EMPTY is returned, which tells the caller to stop repeating the
        // shift-click.
        if (stackInSlot.getCount() == result.getCount()) {
            return ItemStack.EMPTY;
        }

        // onTake runs only when part of the stack actually left the slot.
        slot.onTake(player, stackInSlot);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the block at the position is no longer the injector or the player
        // is out of reach.
        return stillValid(access, player, ModBlocks.FERTIGATION_INJECTOR.get());
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != BUTTON_TOGGLE_ENABLED) {
            return super.clickMenuButton(player, id);
        }

        // evaluate returns the false default when the access has no level. The lambda returns
        // false when the block entity at the position is missing or is not an injector, so the
        // click is reported as unhandled.
        return access.evaluate((level, pos) -> {
            if (level.getBlockEntity(pos) instanceof FertigationInjectorBlockEntity injector) {
                injector.toggleEnabled();
                return true;
            }
            return false;
        }, false);
    }

    /**
     * Inventory indices 0 to 8 are the hotbar, so the main rows start at 9. For example, row 1
     * column 2 maps to index 20 at x 54, y 143. The hotbar row sits at y 183, which leaves a
     * 4-pixel gap below the third row (which ends at y 179).
     */
    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory,
                        column + row * 9 + 9,
                        PLAYER_INVENTORY_X + column * 18,
                        PLAYER_INVENTORY_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, PLAYER_INVENTORY_X + column * 18, HOTBAR_Y));
        }
    }

    private String formatValue(int value) {
        // Synced data carries ints only, so fractional values travel scaled by MENU_VALUE_SCALE
        // (10_000); a value of 12500 would stand for 1.25 if the formatter divides by it.
        return InjectorDisplayFormatter.formatMenuValue(value, getApplicationType(), FertigationInjectorBlockEntity.MENU_VALUE_SCALE);
    }
}
