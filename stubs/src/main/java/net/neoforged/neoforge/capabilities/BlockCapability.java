// Stand-in for NeoForge's BlockCapability: a capability of blocks, answered by the providers registered for it.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    /** Providers by Block (registerBlock) or by BlockEntityType (registerBlockEntity), in registration order. */
    final Map<Object, List<IBlockCapabilityProvider<T, C>>> providers = new HashMap<>();

    private BlockCapability() {
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>();
    }

    /** The first non-null answer of the providers for the block there, then for its block entity's type. */
    public @Nullable T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        List<IBlockCapabilityProvider<T, C>> candidates = new ArrayList<>(providers.getOrDefault(state.getBlock(), List.of()));
        if (blockEntity != null) {
            candidates.addAll(providers.getOrDefault(blockEntity.getType(), List.of()));
        }
        for (IBlockCapabilityProvider<T, C> provider : candidates) {
            T result = provider.getCapability(level, pos, state, blockEntity, context);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
