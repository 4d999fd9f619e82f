// Host's client side: what the client registration events received, and entry points that use it
// (item tooltips, block entity renders, particle providers, a world render pass).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.fluids.FluidType;

public final class ClientHost {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new HashMap<>();
    public static final Map<Item, ItemColor> ITEM_COLORS = new HashMap<>();
    public static final Map<ParticleType<?>, ParticleProvider<?>> PARTICLE_PROVIDERS = new HashMap<>();
    public static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPE_EXTENSIONS = new HashMap<>();

    private ClientHost() {
    }

    /** An item's tooltip: its name (by description id), then what ItemTooltipEvent listeners add. */
    public static List<Component> tooltipLines(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String kind = stack.getItem() instanceof BlockItem ? "block." : "item.";
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(kind + id.getNamespace() + "." + id.getPath().replace('/', '.')));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines;
    }

    /** Draws a block entity with its registered renderer (full light, no overlay); the vertices drawn, none without one. */
    @SuppressWarnings("unchecked")
    public static List<MultiBufferSource.Vertex> renderBlockEntity(BlockEntity blockEntity, float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        var provider = (BlockEntityRendererProvider<BlockEntity>) BLOCK_ENTITY_RENDERERS.get(blockEntity.getType());
        if (provider != null) {
            BlockEntityRenderer<BlockEntity> renderer = provider.create(new BlockEntityRendererProvider.Context());
            renderer.render(blockEntity, partialTick, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
        return buffers.vertices;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ParticleOptions> ParticleProvider<T> particleProvider(ParticleType<T> type) {
        return (ParticleProvider<T>) PARTICLE_PROVIDERS.get(type);
    }

    /**
     * One pass of drawing the world at AFTER_TRANSLUCENT_BLOCKS (camera at the origin, a frustum that sees the
     * whole world); the vertices drawn in it through the client's buffers.
     */
    public static List<MultiBufferSource.Vertex> renderLevel(float partialTick) {
        List<MultiBufferSource.Vertex> vertices = Minecraft.getInstance().renderBuffers().bufferSource().vertices;
        int start = vertices.size();
        Frustum all = new Frustum(new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
            new PoseStack(), () -> partialTick, new Camera(Vec3.ZERO), all));
        return List.copyOf(vertices.subList(start, vertices.size()));
    }
}
