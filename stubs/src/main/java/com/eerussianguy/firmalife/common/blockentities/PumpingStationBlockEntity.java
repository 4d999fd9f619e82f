// Stand-in for Firmalife's PumpingStationBlockEntity: a mechanical pump feeding the irrigation tank above it.
package com.eerussianguy.firmalife.common.blockentities;

import com.eerussianguy.firmalife.config.FLConfig;
import net.dries007.tfc.util.rotation.Node;
import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public class PumpingStationBlockEntity extends BlockEntity {
    private final Node node;

    public PumpingStationBlockEntity(BlockPos pos, BlockState state) {
        super(FLBlockEntities.PUMPING_STATION, pos, state);
        node = new Node();
    }

    // The node through which a rotation network turns the pump.
    public Node getRotationNode() {
        return node;
    }

    // Pumps while it stands on water and either turns, or (mechanicalPowerCheatMode) has a redstone signal.
    public boolean isPumping() {
        if (level == null || level.getBlockState(worldPosition.below()).getFluidState().getType() != Fluids.WATER) {
            return false;
        }
        Rotation rotation = node.rotation();
        return rotation != null && rotation.speed() != 0
            || FLConfig.SERVER.mechanicalPowerCheatMode.get() && level.getDirectSignalTo(worldPosition) > 0;
    }
}
