// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods attach capability providers to blocks and block entity types.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /** The provider answers for block entities of exactly this type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType,
                                                                  ICapabilityProvider<? super BE, C, T> provider) {
        add(capability, blockEntityType, (level, pos, state, blockEntity, context) ->
            blockEntity != null && blockEntity.getType() == blockEntityType ? provider.getCapability((BE) blockEntity, context) : null);
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) {
            add(capability, block, provider);
        }
    }

    private static <T, C> void add(BlockCapability<T, C> capability, Object key, IBlockCapabilityProvider<T, C> provider) {
        capability.providers.computeIfAbsent(key, k -> new ArrayList<>()).add(provider);
    }
}
