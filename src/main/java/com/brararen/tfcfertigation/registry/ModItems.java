/*
 * Holds the item register, four plain or block items, and package-private helpers that ModFluids
 * calls to add bucket items to the same register. Each helper wraps its block or fluid supplier in
 * a new supplier, so the block or fluid is looked up only when the item is built, not when this
 * class loads. register attaches the deferred register to the mod event bus.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TFCFertigation.MOD_ID);

    public static final Supplier<Item> DRIP_IRRIGATION_RACK =
        registerBlockItem("drip_irrigation_rack", ModBlocks.DRIP_IRRIGATION_RACK);

    public static final Supplier<Item> DRIP_IRRIGATION_RACK_LEG = registerItem(
        "drip_irrigation_rack_leg",
        () -> new Item(new Item.Properties())
    );

    public static final Supplier<Item> FERTIGATION_INJECTOR =
        registerBlockItem("fertigation_injector", ModBlocks.FERTIGATION_INJECTOR);

    public static final Supplier<Item> FARMYARD_FERTILIZER_MIX = registerItem(
        "farmyard_fertilizer_mix",
        () -> new Item(new Item.Properties())
    );

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * The single path into ITEMS; the other helpers and ModFluids add their items through it.
     */
    static Supplier<Item> registerItem(String name, Supplier<? extends Item> itemSupplier) {
        return ITEMS.register(name, itemSupplier);
    }

    /**
     * blockSupplier.get() runs inside the item factory, so the block must be registered before
     * items are built.
     */
    static Supplier<Item> registerBlockItem(String name, Supplier<? extends Block> blockSupplier) {
        return registerItem(name, () -> new BlockItem(blockSupplier.get(), new Item.Properties()));
    }

    /**
     * The item name appends "_bucket" to the fluid name, so "sylvite_brine" gives
     * "sylvite_brine_bucket"; buckets stack to 1.
     */
    static Supplier<Item> registerFluidBucket(String fluidName, Supplier<? extends Fluid> fluidSupplier) {
        return registerItem(fluidName + "_bucket", () -> new BucketItem(
            fluidSupplier.get(),
            new Item.Properties().stacksTo(1)
        ));
    }
}
