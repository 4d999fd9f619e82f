/*
 * Declares the deferred register for block entity types and adds two entries, each tied to one
 * block from ModBlocks and built from its block entity's constructor reference. Nothing is
 * constructed until register attaches the deferred register to the mod event bus and the registry
 * event fires.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, TFCFertigation.MOD_ID);

    /**
     * The factory runs only when the registry event fires, so ModBlocks.FERTIGATION_INJECTOR.get()
     * must resolve by then; build(null) passes no data-fixer type.
     */
    public static final Supplier<BlockEntityType<FertigationInjectorBlockEntity>> FERTIGATION_INJECTOR =
        BLOCK_ENTITY_TYPES.register(
            "fertigation_injector",
            () -> BlockEntityType.Builder.of(FertigationInjectorBlockEntity::new, ModBlocks.FERTIGATION_INJECTOR.get()).build(null)
        );

    public static final Supplier<BlockEntityType<DripIrrigationRackBlockEntity>> DRIP_IRRIGATION_RACK =
        BLOCK_ENTITY_TYPES.register(
            "drip_irrigation_rack",
            () -> BlockEntityType.Builder.of(DripIrrigationRackBlockEntity::new, ModBlocks.DRIP_IRRIGATION_RACK.get()).build(null)
        );

    private ModBlockEntities() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
