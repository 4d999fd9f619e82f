// Stand-in for TFC's BarrelBlockEntity: a barrel's fluid inventory, reachable from its sides while unsealed.
package net.dries007.tfc.common.blockentities;

import org.jetbrains.annotations.Nullable;

import net.dries007.tfc.common.blocks.devices.SealableDeviceBlock;
import net.dries007.tfc.common.capabilities.InventoryFluidTank;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class BarrelBlockEntity extends BlockEntity {
    private static final int CAPACITY = 10_000;
    private final BarrelInventory inventory = new BarrelInventory();

    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(TFCBlockEntities.BARREL, pos, state);
    }

    public BarrelInventory getInventory() {
        return inventory;
    }

    /** The fluid handler a side reaches: none while the barrel is sealed. */
    @Nullable
    public IFluidHandler getSidedFluidInventory(@Nullable Direction side) {
        return getBlockState().getValue(SealableDeviceBlock.SEALED) ? null : inventory;
    }

    /** The barrel's contents; as a fluid handler it is its one tank. */
    public class BarrelInventory implements IFluidHandler {
        /**
         * Accepts any fluid up to a fixed 10,000; TFC's barrel tank takes its capacity from config
         * and admits only fluids tagged usable in barrels.
         */
        private final InventoryFluidTank tank = new InventoryFluidTank(CAPACITY, this::fluidTankChanged);

        public IFluidHandler getFluidHandler() {
            return tank;
        }

        public void fluidTankChanged() {
            setChanged();
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int index) {
            return tank.getFluid();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return tank.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return tank.drain(resource, action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return tank.drain(maxDrain, action);
        }
    }
}
