/*
 * Wires the mod into NeoForge at load time: the constructor hands each deferred registry to the
 * mod event bus, registers the server config file, and attaches the setup, capability and reload
 * listeners. Capability registration exposes the injector block entity's per-side fluid handler as
 * the block fluid-handler capability. Reload registration adds the fertilizer and herbicide
 * profile managers so their data is rebuilt whenever datapacks load. The registry calls sit in the
 * constructor because deferred registers must be attached before the registry events fire, which
 * later get() calls such as the injector type lookup depend on.
 */
package com.brararen.tfcfertigation;

import com.mojang.logging.LogUtils;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.config.TFCFertigationServerConfig;
import com.brararen.tfcfertigation.data.FluidFertilizerProfileManager;
import com.brararen.tfcfertigation.data.FluidHerbicideProfileManager;
import com.brararen.tfcfertigation.registry.ModBlockEntities;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModCreativeModeTabs;
import com.brararen.tfcfertigation.registry.ModFluidTypes;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.brararen.tfcfertigation.registry.ModItems;
import com.brararen.tfcfertigation.registry.ModMenus;
import com.brararen.tfcfertigation.registry.ModParticles;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

@Mod(TFCFertigation.MOD_ID)
public final class TFCFertigation {
    /**
     * Shared namespace; id() builds resource locations under it and the client entry class reuses
     * it in its own annotation.
     */
    public static final String MOD_ID = "tfcfertigation";
    /**
     * Single logger for the mod, also used by the client entry class.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Mod 主类入口，在模组加载时由 NeoForge 自动调用一次。 */
    public TFCFertigation(IEventBus modEventBus, ModContainer modContainer) {
        // 注册所有 DeferredRegister — 必须在 mod 事件总线上进行
        ModFluidTypes.register(modEventBus);        // 流体类型
        ModFluids.register(modEventBus);             // 流体 + 桶
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModMenus.register(modEventBus);
        ModParticles.register(modEventBus);

        // 注册 SERVER 配置
        modContainer.registerConfig(ModConfig.Type.SERVER, TFCFertigationServerConfig.SPEC,
            "tfcfertigation-server.toml");

        // 注册事件监听器
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onRegisterCapabilities);
        // Setup and capability events are mod-bus lifecycle events, while AddReloadListenerEvent
        // fires on the game bus each time server resources load, so it is registered there.
        NeoForge.EVENT_BUS.addListener(this::onAddReloadListeners);
    }

    /** 创建当前模组命名空间下的资源标识符。 */
    public static ResourceLocation id(String path) {
        // For example, id("fertigation_injector") yields tfcfertigation:fertigation_injector.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup complete.", MOD_ID);
    }

    private void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // The lambda receives the queried side as context, which can be null for side-less
        // queries, and returns whatever the injector entity provides for that side.
        event.registerBlockEntity(
            Capabilities.FluidHandler.BLOCK,
            ModBlockEntities.FERTIGATION_INJECTOR.get(),
            (FertigationInjectorBlockEntity blockEntity, Direction context) -> {
                return blockEntity.getFluidHandler(context);
            }
        );
    }

    private void onAddReloadListeners(AddReloadListenerEvent event) {
        // Both managers are registered on every reload event, so each reload refreshes fertilizer
        // and herbicide profiles together.
        event.addListener(FluidFertilizerProfileManager.INSTANCE); // 数据包重载时刷新配置
        event.addListener(FluidHerbicideProfileManager.INSTANCE);
    }
}
