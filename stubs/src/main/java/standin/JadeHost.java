// Host's Jade: loads the @WailaPlugin classes with recording registrations, and shows the tooltip of a block.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Records every plugin registration in the two public lists, then builds a tooltip in one pass:
 * data providers matched by block or block entity class fill one shared tag, and component
 * providers matched by block class turn it into lines. Each plugin's register runs before any
 * registerClient, both on the same instance.
 */
public final class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration {
    public final List<DataProvider> dataProviders = new ArrayList<>();
    public final List<ComponentProvider> components = new ArrayList<>();

    public record DataProvider(IServerDataProvider<BlockAccessor> provider, Class<?> target) {
    }

    public record ComponentProvider(IBlockComponentProvider provider, Class<? extends Block> target) {
    }

    public record Line(Component text, ResourceLocation tag) {
    }

    /** Loads the mods and runs every @WailaPlugin class found among the mod classes. */
    public static JadeHost load() {
        Launcher.load();
        List<IWailaPlugin> plugins = new ArrayList<>();
        for (Class<?> c : Launcher.modClasses(WailaPlugin.class)) {
            try {
                plugins.add((IWailaPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make Jade plugin " + c.getName(), e);
            }
        }
        return run(plugins);
    }

    public static JadeHost run(List<IWailaPlugin> plugins) {
        JadeHost jade = new JadeHost();
        plugins.forEach(p -> p.register(jade));
        plugins.forEach(p -> p.registerClient(jade));
        return jade;
    }

    /**
     * Looking at the block at pos (single player: one world for both halves): the server data providers for its
     * block or block entity write their tag, then the components for its block turn it into lines.
     */
    public List<Line> tooltip(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        CompoundTag data = new CompoundTag();
        BlockAccessor accessor = new Accessor(level, pos, state, data);
        for (DataProvider p : dataProviders) {
            if (p.target.isInstance(state.getBlock()) || p.target.isInstance(blockEntity)) {
                p.provider.appendServerData(data, accessor);
            }
        }
        List<Line> lines = new ArrayList<>();
        ITooltip tooltip = new ITooltip() {
            @Override
            public void add(Component text, ResourceLocation tag) {
                lines.add(new Line(text, tag));
            }

            @Override
            public void remove(ResourceLocation tag) {
                lines.removeIf(line -> tag.equals(line.tag));
            }
        };
        for (ComponentProvider c : components) {
            if (c.target.isInstance(state.getBlock())) {
                c.provider.appendTooltip(tooltip, accessor, new IPluginConfig() { });
            }
        }
        return lines;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass) {
        dataProviders.add(new DataProvider(dataProvider, blockOrBlockEntityClass));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        components.add(new ComponentProvider(provider, blockClass));
    }

    private record Accessor(Level getLevel, BlockPos getPosition, BlockState getBlockState, CompoundTag getServerData)
        implements BlockAccessor {
    }
}
