/*
 * Holds the rack's on/off flag at the base block, saves it under "enabled", and sends it to
 * clients as the full save tag. Each server tick passes the base position and flag to
 * DripRackCoordinator. When the flag changes or the entity loads on the server, it asks
 * DripRackStructureHelper for the structure positions and head, rewrites each rack block's state
 * to its expected part and the current flag, then notifies comparators.
 */
package com.brararen.tfcfertigation.blockentity;

import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;
import com.brararen.tfcfertigation.block.DripIrrigationRackPart;
import com.brararen.tfcfertigation.driprack.DripRackCoordinator;
import com.brararen.tfcfertigation.driprack.DripRackStructureHelper;
import com.brararen.tfcfertigation.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 滴灌架的方块实体。
 * <p>
 * 位于底座位置，是整个结构的控制入口。
 * 负责：
 * <ul>
 *   <li>管理结构的开关状态</li>
 *   <li>将开关状态同步到结构中各部件的方块状态</li>
 *   <li>每个服务端 tick 调用 {@link DripRackCoordinator}</li>
 * </ul>
 */
public final class DripIrrigationRackBlockEntity extends BlockEntity {
    private static final String ENABLED_TAG = "enabled";

    /**
     * Starts false, so newly placed racks are off until toggled.
     */
    private boolean enabled;

    public DripIrrigationRackBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.DRIP_IRRIGATION_RACK.get(), pos, blockState);
    }

    /**
     * Static adapter in the shape a block entity ticker expects; the state argument is unused and
     * the tick is routed to the instance.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DripIrrigationRackBlockEntity rack) {
        rack.serverTick(level);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 切换开/关状态，并在变化后同步结构方块状态。
     */
    public void toggleEnabled() {
        setEnabled(!enabled);
    }

    /**
     * 设置开/关状态，仅在状态变化时标记保存并同步结构方块状态。
     */
    public void setEnabled(boolean enabled) {
        // Setting the current value again, such as setEnabled(true) while already on, skips saving
        // and the structure walk.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        setChanged();
        // Runs after the field update because configureState reads the new enabled value for every
        // structure block.
        syncEnabledState();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean(ENABLED_TAG, enabled);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // getBoolean returns false for a missing key, so data without the tag loads as disabled.
        this.enabled = tag.getBoolean(ENABLED_TAG);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Reapplies the saved flag to the structure block states after the chunk loads; on the
        // client syncEnabledState returns early.
        syncEnabledState();
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save data, so the client copy receives the enabled flag as
        // well.
        return saveWithoutMetadata(registries);
    }

    private void serverTick(Level level) {
        DripRackCoordinator.serverTick(level, worldPosition, enabled);
    }

    /**
     * 在服务端根据当前的启用状态同步结构中所有方块的状态，
     * 并通知比较器等邻居更新输出信号。
     */
    private void syncEnabledState() {
        // Only the server writes block states; client entities and entities not yet in a level do
        // nothing.
        if (level == null || level.isClientSide()) {
            return;
        }

        List<BlockPos> structurePositions = DripRackStructureHelper.getStructurePositions(level, worldPosition);
        BlockPos headPos = DripRackStructureHelper.getHeadPos(level, worldPosition);

        for (BlockPos pos : structurePositions) {
            // With the base at y=64 and the head at y=66, y=64 gets BASE, y=66 HEAD and y=65 LEG.
            syncEnabledState(pos, resolveExpectedPart(pos, headPos));
        }

        // Lets comparators re-read the base block's output after the structure state changes.
        level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
    }

    private DripIrrigationRackPart resolveExpectedPart(BlockPos pos, BlockPos headPos) {
        if (pos.equals(worldPosition)) {
            return DripIrrigationRackPart.BASE;
        }
        // Any position that is neither the base nor equal to headPos is treated as a leg.
        return pos.equals(headPos) ? DripIrrigationRackPart.HEAD : DripIrrigationRackPart.LEG;
    }

    /**
     * 将给定位置的结构方块按预期部件和当前启用状态更新。
     * 仅当该位置为滴灌架方块且状态确实变化时才写入。
     */
    private void syncEnabledState(BlockPos pos, DripIrrigationRackPart expectedPart) {
        if (level == null) {
            return;
        }

        BlockState oldState = level.getBlockState(pos);
        // Positions that no longer hold a rack block are left untouched.
        if (!(oldState.getBlock() instanceof DripIrrigationRackBlock)) {
            return;
        }

        BlockState newState = DripRackStructureHelper.configureState(oldState, expectedPart, enabled);
        // The reference check works because block state property changes return the same cached
        // instance when nothing differs.
        if (newState == oldState) {
            return;
        }

        // UPDATE_CLIENTS sends the change to clients without triggering neighbour block updates.
        level.setBlock(pos, newState, Block.UPDATE_CLIENTS);
        level.sendBlockUpdated(pos, oldState, newState, Block.UPDATE_CLIENTS);
    }
}
