/*
 * Creates the injector and rack blocks through a deferred register under the mod id; each supplier
 * resolves only after register has attached BLOCKS to the mod event bus and registration has run.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;
import com.brararen.tfcfertigation.block.FertigationInjectorBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Holds the two machine blocks and, queued by ModFluids, the liquid block of every fluid.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, TFCFertigation.MOD_ID);

    /**
     * Hardness and blast resistance 2.0; noOcclusion keeps neighbouring faces drawn around the
     * model.
     */
    public static final Supplier<FertigationInjectorBlock> FERTIGATION_INJECTOR = BLOCKS.register(
        "fertigation_injector",
        () -> new FertigationInjectorBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion())
    );

    /**
     * noLootTable leaves drops to the block's playerWillDestroy, which drops the rack and its legs
     * itself.
     */
    public static final Supplier<DripIrrigationRackBlock> DRIP_IRRIGATION_RACK = BLOCKS.register(
        "drip_irrigation_rack",
        () -> new DripIrrigationRackBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion().noLootTable())
    );

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
