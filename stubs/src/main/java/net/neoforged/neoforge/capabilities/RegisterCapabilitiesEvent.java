// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods attach capability providers to block entity types.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /** The provider answers for block entities of exactly this type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType,
                                                                  ICapabilityProvider<? super BE, C, T> provider) {
        capability.providers.computeIfAbsent(blockEntityType, k -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
    }
}
