// Stand-in for NeoForge's FluidUtil: moving fluid between item containers (buckets) and fluid handlers.
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import org.jetbrains.annotations.Nullable;

public final class FluidUtil {
    private FluidUtil() {
    }

    /** Uses the held container on the block's fluid handler: fills it from the block, else empties it into the block. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
        IFluidHandler blockHandler = Capabilities.FluidHandler.BLOCK.getCapability(level, pos, null, null, side);
        ItemStack held = player.getItemInHand(hand);
        if (blockHandler == null || held.isEmpty()) {
            return false;
        }
        FluidActionResult result = tryFillContainer(held, blockHandler, Integer.MAX_VALUE);
        if (!result.isSuccess()) {
            result = tryEmptyContainer(held, blockHandler, Integer.MAX_VALUE, player, true);
        }
        if (!result.isSuccess()) {
            return false;
        }
        // One container of the held stack was used; the result replaces it or goes to the inventory.
        if (held.getCount() == 1) {
            player.setItemInHand(hand, result.getResult());
        } else {
            held.shrink(1);
            player.getInventory().placeItemBackInInventory(result.getResult());
        }
        return true;
    }

    /** A handler for one item of the stack (a copy), present for buckets. */
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        // Only bucket items get a handler here; NeoForge asks the item's fluid handler capability,
        // so other items can hold fluid too.
        return stack.getItem() instanceof BucketItem ? Optional.of(new BucketHandler(stack.copyWithCount(1))) : Optional.empty();
    }

    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return getFluidHandler(container)
            .map(handler -> handler.drain(Integer.MAX_VALUE, FluidAction.SIMULATE))
            .filter(stack -> !stack.isEmpty());
    }

    /**
     * Empties one item of the container into the destination. Simulating leaves the destination unchanged
     * but still reports the emptied container as the result.
     */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount,
                                                      @Nullable Player player, boolean doDrain) {
        IFluidHandlerItem handler = getFluidHandler(container).orElse(null);
        if (handler == null) {
            return FluidActionResult.FAILURE;
        }
        FluidStack contained = handler.drain(maxAmount, FluidAction.SIMULATE);
        int accepted = contained.isEmpty() ? 0 : fluidDestination.fill(contained, FluidAction.SIMULATE);
        FluidStack drained = accepted <= 0 ? FluidStack.EMPTY : handler.drain(contained.copyWithAmount(accepted), FluidAction.EXECUTE);
        if (drained.isEmpty() || fluidDestination.fill(drained.copy(), FluidAction.SIMULATE) != drained.getAmount()) {
            return FluidActionResult.FAILURE;
        }
        if (doDrain) {
            // No sound plays here; NeoForge plays the fluid type's bucket-empty sound when doDrain
            // is set and a player is given.
            fluidDestination.fill(drained.copy(), FluidAction.EXECUTE);
        }
        return new FluidActionResult(handler.getContainer());
    }

    /** Fills one item of the container from the source, the counterpart of tryEmptyContainer. */
    private static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount) {
        IFluidHandlerItem handler = getFluidHandler(container).orElse(null);
        if (handler == null) {
            return FluidActionResult.FAILURE;
        }
        FluidStack available = fluidSource.drain(maxAmount, FluidAction.SIMULATE);
        int filled = available.isEmpty() ? 0 : handler.fill(available, FluidAction.EXECUTE);
        FluidStack taken = filled <= 0 ? FluidStack.EMPTY : fluidSource.drain(available.copyWithAmount(filled), FluidAction.SIMULATE);
        if (taken.isEmpty() || taken.getAmount() != filled) {
            return FluidActionResult.FAILURE;
        }
        // No sound plays here; NeoForge's public counterpart plays the fluid type's bucket-fill
        // sound for a given player.
        fluidSource.drain(taken, FluidAction.EXECUTE);
        return new FluidActionResult(handler.getContainer());
    }

    /** One bucket: holds exactly BUCKET_VOLUME of its fluid, or nothing (an empty bucket). */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) {
            this.container = container;
        }

        private FluidStack contents() {
            return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                ? new FluidStack(bucket.content, FluidType.BUCKET_VOLUME) : FluidStack.EMPTY;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return contents();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            ItemStack filled = resource.isEmpty() ? ItemStack.EMPTY : new ItemStack(resource.getFluid().getBucket());
            if (!contents().isEmpty() || resource.getAmount() < FluidType.BUCKET_VOLUME || filled.isEmpty()) {
                return 0;
            }
            if (action.execute()) {
                container = filled;
            }
            return FluidType.BUCKET_VOLUME;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.isSameFluidSameComponents(resource, contents()) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack contents = contents();
            if (contents.isEmpty() || maxDrain < FluidType.BUCKET_VOLUME) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                container = new ItemStack(Items.BUCKET);
            }
            return contents;
        }
    }
}
