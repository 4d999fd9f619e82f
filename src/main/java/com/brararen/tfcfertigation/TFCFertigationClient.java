/*
 * Client-only entry point, loaded only on the physical client, that hooks client rendering and UI
 * into NeoForge. One-shot mod-bus events register fluid render extensions, a shared tint handler
 * for every mod bucket, the injector menu screen, the injector block entity renderer and the spray
 * particle provider. Two game-bus listeners run repeatedly instead: one adds fertilizer details to
 * item tooltips, the other forwards every level render stage to the aqueduct flow overlay
 * renderer.
 */
package com.brararen.tfcfertigation;

import com.brararen.tfcfertigation.client.render.AqueductFlowOverlayRenderer;
import com.brararen.tfcfertigation.client.render.FertigationInjectorBlockEntityRenderer;
import com.brararen.tfcfertigation.client.tooltip.FluidFertilizerTooltipHelper;
import com.brararen.tfcfertigation.registry.ModBlockEntities;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.brararen.tfcfertigation.registry.ModMenus;
import com.brararen.tfcfertigation.registry.ModParticles;
import com.brararen.tfcfertigation.screen.FertigationInjectorScreen;

import net.dries007.tfc.client.particle.FluidDripParticle;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.model.DynamicFluidContainerModel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 客户端入口，负责流体渲染注册和 UI 绑定。
 */
@Mod(value = TFCFertigation.MOD_ID, dist = Dist.CLIENT)
public final class TFCFertigationClient {
    public TFCFertigationClient(IEventBus modEventBus) {
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterClientExtensions);
        modEventBus.addListener(this::onRegisterItemColors);
        modEventBus.addListener(this::onRegisterMenuScreens);
        modEventBus.addListener(this::onRegisterRenderers);
        modEventBus.addListener(this::onRegisterParticleProviders);
        // These game-bus listeners fire on every tooltip build and every render stage, unlike the
        // registration events above, which fire once during loading.
        NeoForge.EVENT_BUS.addListener(this::onItemTooltip);
        NeoForge.EVENT_BUS.addListener(this::onRenderLevelStage);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        TFCFertigation.LOGGER.info("{} client setup complete.", TFCFertigation.MOD_ID);
    }

    private void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        ModFluids.registerClientExtensions(event); // 流体渲染（纹理/颜色）
    }

    private void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // Each holder from ModFluids.all() contributes its bucket item, and
        // DynamicFluidContainerModel.Colors tints it by its contained fluid, so any fluid added to
        // that list gets a tinted bucket with no change here.
        event.register(new DynamicFluidContainerModel.Colors(), ModFluids.all().stream()
            .map(holder -> holder.bucket().get())
            .toArray(Item[]::new)); // 桶使用动态流体着色器
    }

    private void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Binds the injector menu type to its screen, so opening that menu on the client
        // constructs a FertigationInjectorScreen.
        event.register(ModMenus.FERTIGATION_INJECTOR.get(), FertigationInjectorScreen::new); // 绑定注入器 UI
    }

    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
            ModBlockEntities.FERTIGATION_INJECTOR.get(),
            FertigationInjectorBlockEntityRenderer::new
        ); // 注入器方块实体渲染
    }

    private void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(
            ModParticles.SPRAY_FLUID.get(),
            spriteSet -> (options, level, x, y, z, xSpeed, ySpeed, zSpeed) -> {
                // Reuses TFC's barrel spill particle and passes the fluid carried by the particle
                // options, so one particle type can show any fluid.
                FluidDripParticle.BarrelSpillParticle particle = new FluidDripParticle.BarrelSpillParticle(level, x, y, z, options.getFluid());
                // Applies the spawn velocity given to the provider, so callers control the spray
                // direction and speed.
                particle.setParticleSpeed(xSpeed, ySpeed, zSpeed);
                // pickSprite chooses a random sprite from the registered set, so each particle can
                // look slightly different.
                particle.pickSprite(spriteSet); // 赋予粒子贴图
                return particle;
            }
        ); // 喷雾流体粒子
    }

    private void onItemTooltip(ItemTooltipEvent event) {
        // Appends directly to the live tooltip list of the hovered stack; the helper decides
        // whether the stack gets any extra lines.
        FluidFertilizerTooltipHelper.appendTooltip(event.getItemStack(), event.getToolTip());
    }

    private void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every stage event is forwarded unfiltered, so the renderer must pick the stage it draws
        // in.
        AqueductFlowOverlayRenderer.render(event); // 输水渠流动水纹渲染
    }
}
