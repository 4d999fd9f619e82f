/*
 * Holds a fluid tank that accepts only recognized application fluids, plus a two-slot item
 * inventory, and hands both to a server coordinator on every server tick together with the enabled
 * flag. Fills, drains and enable toggles clear the coordinator's cached cycle estimate and mark
 * the block dirty. On the server they also refresh an aqueduct render snapshot, and that refresh
 * may call back to push a block update to clients. Getters feed menu sync, comparator output and
 * chat status from the same estimate. Saving stores the tank, inventory and flag, and client
 * update tags also carry the render snapshot.
 */
package com.brararen.tfcfertigation.blockentity;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;
import com.brararen.tfcfertigation.injector.InjectorAqueductRenderController;
import com.brararen.tfcfertigation.injector.InjectorCarrierMode;
import com.brararen.tfcfertigation.injector.InjectorContainerInteractor;
import com.brararen.tfcfertigation.injector.InjectorCycleEstimate;
import com.brararen.tfcfertigation.injector.InjectorInteractionFailure;
import com.brararen.tfcfertigation.injector.InjectorServerCoordinator;
import com.brararen.tfcfertigation.injector.InjectorStatusResolver;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;
import com.brararen.tfcfertigation.menu.FertigationInjectorMenu;
import com.brararen.tfcfertigation.registry.ModBlockEntities;
import com.brararen.tfcfertigation.util.FertigationConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class FertigationInjectorBlockEntity extends BlockEntity implements MenuProvider {
	public static final int INPUT_SLOT = 0;
	public static final int OUTPUT_SLOT = 1;
	public static final int MACHINE_SLOT_COUNT = 2;
	/**
	 * Fixed-point scale for fractional fertilizer estimates sent as menu integers, so a nutrient
	 * value of 0.5 travels as 5000.
	 */
	public static final int MENU_VALUE_SCALE = 10_000;
	private static final String MACHINE_ITEMS_TAG = "machine_items";
	private static final String ENABLED_TAG = "enabled";

	/**
	 * The validity predicate keeps unrecognized fluids out of the tank. Every content change runs
	 * onTankChanged, so any fill or drain clears the cached estimate and re-syncs the render
	 * snapshot.
	 */
	private final FluidTank tank = new FluidTank(FertigationConstants.INJECTOR_TANK_CAPACITY, this::isFluidValid) {
		@Override
		protected void onContentsChanged() {
			FertigationInjectorBlockEntity.this.onTankChanged();
		}
	};
	/**
	 * Through isItemValid, only INPUT_SLOT accepts insertions, and only containers the coordinator
	 * accepts for the current tank. The output slot rejects every insert, although setStackInSlot
	 * skips this check. Slot changes only mark the block dirty and do not invalidate the estimate.
	 */
	private final ItemStackHandler machineInventory = new ItemStackHandler(MACHINE_SLOT_COUNT) {
		@Override
		public boolean isItemValid(int slot, ItemStack stack) {
			return slot == INPUT_SLOT && canAcceptContainer(stack);
		}

		@Override
		protected void onContentsChanged(int slot) {
			FertigationInjectorBlockEntity.this.setChanged();
		}
	};
	private final InjectorServerCoordinator serverCoordinator = new InjectorServerCoordinator();
	private final InjectorAqueductRenderController aqueductRenderController = new InjectorAqueductRenderController();
	private boolean enabled = true;

	public FertigationInjectorBlockEntity(BlockPos pos, BlockState blockState) {
		super(ModBlockEntities.FERTIGATION_INJECTOR.get(), pos, blockState);
	}

	/**
	 * Static adapter with the block entity ticker signature, so the block can register it; it
	 * forwards to the instance tick.
	 */
	public static void serverTick(Level level, BlockPos pos, BlockState state, FertigationInjectorBlockEntity injector) {
		injector.serverTick(level);
	}

	/**
	 * The side is ignored, so every face and a null side expose the same tank.
	 */
	public IFluidHandler getFluidHandler(@Nullable Direction side) {
		return tank;
	}

	public ItemStackHandler getMachineInventory() {
		return machineInventory;
	}

	public FluidStack getStoredFluid() {
		return tank.getFluid();
	}

	public int getStoredFluidRawId() {
		// Returns -1 for an empty tank; registry ids are never negative, so the value cannot clash
		// with a real fluid.
		return tank.getFluid().isEmpty() ? -1 : BuiltInRegistries.FLUID.getId(tank.getFluid().getFluid());
	}

	public int getTankCapacity() {
		return tank.getCapacity();
	}

	public int getConnectedSegmentCount() {
		return serverCoordinator.networkCache().carrierSegments().size();
	}

	public int getCarrierModeId() {
		return serverCoordinator.networkCache().carrierMode().id();
	}

	public int getComparatorOutput() {
		// Scales fill level to the 0–15 redstone range and rounds down. With a capacity of 4000
		// and 1000 stored, 0.25 × 15 = 3.75 becomes 3, and only a full tank gives 15.
		return Mth.clamp(Mth.floor((float) tank.getFluidAmount() / tank.getCapacity() * 15.0F), 0, 15);
	}

	/**
	 * Recomputed on every call from the enabled flag, the fluid's application type, the
	 * coordinator's network cache and the current estimate.
	 */
	public InjectorUiStatus getUiStatus() {
		return InjectorStatusResolver.resolve(
			enabled,
			FluidApplicationProfiles.getType(tank.getFluid()),
			serverCoordinator.networkCache(),
			estimateCurrentCycle()
		);
	}

	public int getUiStatusId() {
		return getUiStatus().id();
	}

	/**
	 * Server-only. The failure's status text is nested inside its wrapper message and shown on the
	 * action bar. The null player argument makes the fail sound play to everyone nearby, including
	 * this player.
	 */
	public void notifyInteractionFailure(Player player, ItemStack stack) {
		if (level == null || level.isClientSide()) {
			return;
		}

		InjectorInteractionFailure failure = InjectorContainerInteractor.getInteractionFailure(stack, tank);
		player.displayClientMessage(Component.translatable(
			failure.wrapperTranslationKey(),
			Component.translatable(failure.statusTranslationKey())
		), true);
		level.playSound(null, worldPosition, SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 0.8F, 1.0F);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void toggleEnabled() {
		setEnabled(!enabled);
	}

	/**
	 * The early return for an unchanged value avoids a needless invalidation and render refresh.
	 * On the client only the field and dirty mark change.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}

		this.enabled = enabled;
		serverCoordinator.invalidateEstimate();
		setChanged();
		if (level != null && !level.isClientSide()) {
			refreshAqueductRenderSnapshot(level);
		}
	}

	public int getCurrentApplicationTypeId() {
		return FluidApplicationProfiles.getType(tank.getFluid()).ordinal();
	}

	public int getPrimaryTargetCount() {
		return estimateCurrentCycle().primaryTargetCount();
	}

	public int getPredictedDrainAmount() {
		return estimateCurrentCycle().drainAmount();
	}

	/**
	 * Meaning depends on the fluid type: fertilizer gives scaled nitrogen and herbicide gives the
	 * wild target count. B and C follow the same pattern with phosphorus and potassium, or
	 * immature and mature crop targets; other types give 0.
	 */
	public int getPredictedValueA() {
		InjectorCycleEstimate estimate = estimateCurrentCycle();
		return switch (estimate.applicationType()) {
			case FERTILIZER -> toFixedValue(estimate.nitrogen());
			case HERBICIDE -> estimate.wildTargets();
			case NONE, INVALID -> 0;
		};
	}

	public int getPredictedValueB() {
		InjectorCycleEstimate estimate = estimateCurrentCycle();
		return switch (estimate.applicationType()) {
			case FERTILIZER -> toFixedValue(estimate.phosphorus());
			case HERBICIDE -> estimate.immatureCropTargets();
			case NONE, INVALID -> 0;
		};
	}

	public int getPredictedValueC() {
		InjectorCycleEstimate estimate = estimateCurrentCycle();
		return switch (estimate.applicationType()) {
			case FERTILIZER -> toFixedValue(estimate.potassium());
			case HERBICIDE -> estimate.matureCropTargets();
			case NONE, INVALID -> 0;
		};
	}

	/**
	 * An empty tank shows a translated "empty" label instead of a fluid name.
	 */
	public Component getCurrentFluidDisplayName() {
		return tank.getFluid().isEmpty()
			? Component.translatable("block.tfcfertigation.fertigation_injector.status.empty")
			: tank.getFluid().getHoverName();
	}

	/**
	 * Each status line goes to chat rather than the action bar, so the whole report stays
	 * readable.
	 */
	public void sendStatusToPlayer(Player player) {
		for (Component line : InjectorStatusResolver.buildStatusMessages(
			getCurrentFluidDisplayName(),
			tank.getFluidAmount(),
			tank.getCapacity(),
			getConnectedSegmentCount(),
			estimateCurrentCycle()
		)) {
			player.displayClientMessage(line, false);
		}
	}

	/**
	 * Each slot is cleared after its stack is dropped, so a second call cannot duplicate items.
	 * The tank's fluid is not dropped here.
	 */
	public void dropContents() {
		if (level == null || level.isClientSide()) {
			return;
		}

		for (int slot = 0; slot < machineInventory.getSlots(); slot++) {
			ItemStack stack = machineInventory.getStackInSlot(slot);
			if (!stack.isEmpty()) {
				Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), stack);
				machineInventory.setStackInSlot(slot, ItemStack.EMPTY);
			}
		}
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.tfcfertigation.fertigation_injector");
	}

	@Override
	public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new FertigationInjectorMenu(containerId, playerInventory, this);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// The tank writes its data straight into the root tag rather than under a nested key,
		// which is why loadAdditional reads it back the same way.
		tank.writeToNBT(registries, tag);
		tag.put(MACHINE_ITEMS_TAG, machineInventory.serializeNBT(registries));
		tag.putBoolean(ENABLED_TAG, enabled);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		tank.readFromNBT(registries, tag);
		// An absent inventory key leaves the current slots untouched rather than clearing them.
		if (tag.contains(MACHINE_ITEMS_TAG)) {
			machineInventory.deserializeNBT(registries, tag.getCompound(MACHINE_ITEMS_TAG));
		}
		// Missing flag means enabled
		enabled = !tag.contains(ENABLED_TAG) || tag.getBoolean(ENABLED_TAG);
		// Loaded tank contents or flag may differ from what the cached estimate was built on.
		serverCoordinator.invalidateEstimate();
		// Update packets arrive through this method, so the client reads the snapshot here. On the
		// client the controller is notified again, because the level is already set by the time
		// synced data arrives.
		aqueductRenderController.loadClientSnapshot(tag, worldPosition);
		if (level != null && level.isClientSide()) {
			aqueductRenderController.onLevelSet(level, worldPosition);
		}
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// The full save data goes to clients so the menu and status show the tank and flag; the
		// render snapshot is added only for this update tag.
		CompoundTag tag = saveWithoutMetadata(registries);
		aqueductRenderController.writeClientSnapshot(tag, worldPosition);
		return tag;
	}

	@Override
	public void setLevel(Level level) {
		super.setLevel(level);
		aqueductRenderController.onLevelSet(level, worldPosition);
	}

	@Override
	public void setRemoved() {
		// Detaches the render controller while the level is still known, before the base class
		// marks the entity removed.
		if (level != null) {
			aqueductRenderController.onRemoved(level, worldPosition);
		}
		super.setRemoved();
	}

	private void serverTick(Level level) {
		if (level.isClientSide()) {
			return;
		}

		// The coordinator receives setChanged as a callback, so it can mark the block dirty when
		// its tick changes state.
		serverCoordinator.serverTick(level, worldPosition, tank, machineInventory, enabled, this::setChanged);
		// Runs every tick, so network changes found by the coordinator reach the render
		// controller. The controller decides whether to call syncClientBlockUpdate.
		refreshAqueductRenderSnapshot(level);
	}

	private InjectorCycleEstimate estimateCurrentCycle() {
		// Before a level is attached there is no network to estimate, so an empty NONE estimate
		// stands in and every predicted value reads 0.
		if (level == null) {
			return InjectorCycleEstimate.empty(FluidApplicationProfiles.FluidApplicationType.NONE);
		}

		return serverCoordinator.estimate(level, tank.getFluid(), enabled);
	}

	private boolean isFluidValid(FluidStack fluidStack) {
		return FluidApplicationProfiles.isRecognized(fluidStack);
	}

	private boolean canAcceptContainer(ItemStack stack) {
		return serverCoordinator.canAcceptContainer(stack, tank);
	}

	private void onTankChanged() {
		serverCoordinator.invalidateEstimate();
		setChanged();
		if (level != null && !level.isClientSide()) {
			refreshAqueductRenderSnapshot(level);
		}
	}

	private void refreshAqueductRenderSnapshot(Level level) {
		// Only an aqueduct carrier shows the live status. Any other carrier mode renders as
		// NO_CARRIER.
		InjectorUiStatus renderStatus = serverCoordinator.networkCache().carrierMode() == InjectorCarrierMode.AQUEDUCT
			? getUiStatus()
			: InjectorUiStatus.NO_CARRIER;
		aqueductRenderController.refresh(
			level,
			renderStatus,
			getStoredFluidRawId(),
			serverCoordinator.networkCache().aqueductRenderSegments(),
			this::syncClientBlockUpdate
		);
	}

	private void syncClientBlockUpdate() {
		if (level == null || level.isClientSide()) {
			return;
		}
		// Passing the same state as old and new resends the update tag without changing the block.
		// The neighbour output update makes comparators read getComparatorOutput again.
		level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
		level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
	}

	// Fixed-point encoding so fractional values fit in integer menu data
	private static int toFixedValue(float value) {
		// Rounds to the nearest step, so 0.00004 scales to 0.4 and becomes 0, while 0.5 becomes
		// 5000.
		return Math.round(value * MENU_VALUE_SCALE);
	}
}
