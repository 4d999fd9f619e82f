/*
 * Static helpers for moving fluid between item containers and the injector tank.
 * processInputContainer takes one container from the input slot and simulates emptying it into the
 * tank. It checks that the output slot can hold the emptied item, then performs the transfer,
 * removes one input and stacks the result into the output slot. The caller can pass the returned
 * fluid to playContainerEmptySound. getInteractionFailure explains why a held container could not
 * fill or drain the tank by checking fluid kind, mismatch, capacity or amount in turn, and falls
 * back to CANNOT_TRANSFER.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.data.FluidApplicationProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidActionResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 注液器容器交互能力。
 * <p>
 * <b>能力背景：</b>注液器需要处理桶和流体容器，把容器中的液体注入内部流体槽后把空容器放入输出槽。
 * <b>设计原因：</b>该能力独立出来，只负责容器交互、失败原因判断和倒液声音。
 */
public final class InjectorContainerInteractor {

    /**
     * Empty stack that signals nothing moved; callers test the result with isEmpty.
     */
    public static final FluidStack NO_TRANSFER = FluidStack.EMPTY;

    private InjectorContainerInteractor() {
    }

    public static boolean isSupportedInputContainer(ItemStack stack) {
        // Checks only the fluid kind, not whether the tank has room.
        return FluidUtil.getFluidContained(stack)
                .filter(FluidApplicationProfiles::isRecognized)
                .isPresent();
    }

    public static boolean canAcceptContainer(ItemStack stack, IFluidHandler tank) {
        // Simulates with a single item and execute false, so a stack of buckets is judged as one
        // and nothing changes.
        return !stack.isEmpty()
                && FluidUtil.tryEmptyContainer(stack.copyWithCount(1), tank, Integer.MAX_VALUE, null, false).isSuccess();
    }

    /**
     * 处理输入槽中的单个流体容器。
     * <p>
     * <b>设计原因：</b>先模拟并检查输出空间，再真正执行流体转移，避免产生多余物品或流体损失。
     *
     * @return 本次导入的流体；返回空表示没有发生转移。
     */
    public static FluidStack processInputContainer(
            ItemStackHandler machineInventory,
            IFluidHandler tank,
            int inputSlot,
            int outputSlot
    ) {
        ItemStack inputStack = machineInventory.getStackInSlot(inputSlot);
        if (inputStack.isEmpty()) {
            return NO_TRANSFER;
        }

        ItemStack singleContainer = inputStack.copyWithCount(1);
        // Captured before the transfer so the returned stack describes what the container held.
        FluidStack transferredFluid = FluidUtil.getFluidContained(singleContainer).orElse(FluidStack.EMPTY);
        FluidActionResult simulatedResult = FluidUtil.tryEmptyContainer(
                singleContainer,
                tank,
                Integer.MAX_VALUE,
                null,
                false
        );
        // A full or incompatible output slot aborts before any fluid moves, leaving tank and input
        // untouched.
        if (!simulatedResult.isSuccess() || !canStoreOutput(machineInventory, outputSlot, simulatedResult.getResult())) {
            return NO_TRANSFER;
        }

        FluidActionResult executedResult = FluidUtil.tryEmptyContainer(
                singleContainer,
                tank,
                Integer.MAX_VALUE,
                null,
                true
        );
        if (!executedResult.isSuccess()) {
            return NO_TRANSFER;
        }

        // The input is consumed only after the executed transfer succeeds; the emptied container,
        // such as an empty bucket, then goes to output.
        machineInventory.extractItem(inputSlot, 1, false);
        storeOutput(machineInventory, outputSlot, executedResult.getResult());
        return transferredFluid;
    }

    public static void playContainerEmptySound(Level level, BlockPos pos, FluidStack transferredFluid) {
        // Plays nothing on the client, without a level, or for an empty transfer.
        if (level == null || level.isClientSide() || transferredFluid.isEmpty()) {
            return;
        }

        SoundEvent sound = transferredFluid.getFluidType().getSound(transferredFluid, SoundActions.BUCKET_EMPTY);
        // Falls back to the vanilla bucket-empty sound when the fluid type defines none.
        level.playSound(null, pos, sound != null ? sound : SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * 判断手持容器与注液器交互失败的具体原因。
     * <p>
     * 容器装有液体时按注入判断，否则按从流体槽取出判断。
     */
    public static InjectorInteractionFailure getInteractionFailure(ItemStack stack, FluidTank tank) {
        FluidStack containedFluid = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
        if (!containedFluid.isEmpty()) {
            return getInsertFailure(containedFluid, tank);
        }
        return getExtractFailure(stack, tank);
    }

    private static InjectorInteractionFailure getInsertFailure(FluidStack containedFluid, FluidTank tank) {
        if (!FluidApplicationProfiles.isRecognized(containedFluid)) {
            return InjectorInteractionFailure.UNSUPPORTED_FLUID;
        }
        // Mismatch compares both fluid and components, so the same fluid with different data is
        // refused.
        FluidStack storedFluid = tank.getFluid();
        if (!storedFluid.isEmpty() && !FluidStack.isSameFluidSameComponents(storedFluid, containedFluid)) {
            return InjectorInteractionFailure.MISMATCHED_FLUID;
        }
        // Checks run in order: unsupported fluid, mismatch, full tank, then the generic
        // CANNOT_TRANSFER.
        if (tank.getFluidAmount() >= tank.getCapacity()) {
            return InjectorInteractionFailure.TANK_FULL;
        }
        return InjectorInteractionFailure.CANNOT_TRANSFER;
    }

    private static InjectorInteractionFailure getExtractFailure(ItemStack stack, FluidTank tank) {
        FluidStack storedFluid = tank.getFluid();
        if (storedFluid.isEmpty()) {
            return InjectorInteractionFailure.TANK_EMPTY;
        }
        if (!FluidApplicationProfiles.isRecognized(storedFluid)) {
            return InjectorInteractionFailure.INVALID_FLUID;
        }
        // Only a plain bucket needs a whole bucket of 1000 mB; for example, 600 mB stored reports
        // INSUFFICIENT_FLUID.
        if (stack.is(Items.BUCKET) && storedFluid.getAmount() < FluidType.BUCKET_VOLUME) {
            return InjectorInteractionFailure.INSUFFICIENT_FLUID;
        }
        return InjectorInteractionFailure.CANNOT_TRANSFER;
    }

    private static boolean canStoreOutput(ItemStackHandler machineInventory, int outputSlot, ItemStack outputStack) {
        if (outputStack.isEmpty()) {
            return true;
        }

        ItemStack existingOutput = machineInventory.getStackInSlot(outputSlot);
        if (existingOutput.isEmpty()) {
            // For an empty slot, the result must fit both the slot limit and the item's own stack
            // size.
            return outputStack.getCount() <= Math.min(machineInventory.getSlotLimit(outputSlot), outputStack.getMaxStackSize());
        }
        if (!ItemStack.isSameItemSameComponents(existingOutput, outputStack)) {
            return false;
        }

        // Example: 15 buckets in a slot with limit 64 and stack size 16 can take one more bucket,
        // but 16 buckets cannot.
        int limit = Math.min(machineInventory.getSlotLimit(outputSlot), existingOutput.getMaxStackSize());
        return existingOutput.getCount() + outputStack.getCount() <= limit;
    }

    private static void storeOutput(ItemStackHandler machineInventory, int outputSlot, ItemStack outputStack) {
        if (outputStack.isEmpty()) {
            return;
        }

        ItemStack existingOutput = machineInventory.getStackInSlot(outputSlot);
        if (existingOutput.isEmpty()) {
            machineInventory.setStackInSlot(outputSlot, outputStack.copy());
            return;
        }
        // Relies on canStoreOutput having approved the merge; the stack is rebuilt with the summed
        // count rather than inserted.
        machineInventory.setStackInSlot(outputSlot, existingOutput.copyWithCount(existingOutput.getCount() + outputStack.getCount()));
    }
}
