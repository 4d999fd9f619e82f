/*
 * Builds every fertigation fluid from one enum table: for each definition it registers a fluid
 * type, a source and a flowing fluid, a liquid block and a bucket item, and collects their
 * suppliers in an entry record. All of this happens in the static initializer, which also adds
 * entries to the registers held by ModFluidTypes, ModBlocks and ModItems. The first use of this
 * class must therefore come before those registers stop taking entries. On the client,
 * registerClientExtensions gives every fluid the water textures with its own tint.
 */
package com.brararen.tfcfertigation.registry;

import com.brararen.tfcfertigation.TFCFertigation;
import com.brararen.tfcfertigation.util.FertigationFluid;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFluids {
    /**
     * Every fluid reuses these water textures and gets its look only from the tint colour.
     */
    private static final ResourceLocation WATER_STILL = ResourceLocation.parse("minecraft:block/water_still");
    private static final ResourceLocation WATER_FLOW = ResourceLocation.parse("minecraft:block/water_flow");
    private static final ResourceLocation WATER_OVERLAY = ResourceLocation.parse("minecraft:block/water_overlay");

    /**
     * Declared before ENTRIES because static fields initialize in order, and registerDefinitions
     * needs FLUIDS to be non-null.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
        DeferredRegister.create(Registries.FLUID, TFCFertigation.MOD_ID);

    /**
     * Built during class initialization, so every fluid is queued for registration as soon as the
     * class is first touched.
     */
    private static final Map<FluidDefinition, FertigationFluidEntry> ENTRIES = registerDefinitions();
    /**
     * A fixed list in definition order, since the map's values come from a LinkedHashMap filled in
     * enum order.
     */
    private static final List<FertigationFluidEntry> ALL = List.copyOf(ENTRIES.values());

    /**
     * These lookups only work because ENTRIES is declared and filled above them; placed earlier,
     * each would fail on a null map.
     */
    public static final FertigationFluidEntry NITROGEN_SOLUTION = entry(FluidDefinition.NITROGEN_SOLUTION);
    public static final FertigationFluidEntry PHOSPHORUS_SOLUTION = entry(FluidDefinition.PHOSPHORUS_SOLUTION);
    public static final FertigationFluidEntry POTASSIUM_SOLUTION = entry(FluidDefinition.POTASSIUM_SOLUTION);
    public static final FertigationFluidEntry COMPOST_TEA = entry(FluidDefinition.COMPOST_TEA);
    public static final FertigationFluidEntry FERTIGATION_BLEND = entry(FluidDefinition.FERTIGATION_BLEND);
    public static final FertigationFluidEntry WOOD_ASH_LYE = entry(FluidDefinition.WOOD_ASH_LYE);
    public static final FertigationFluidEntry BONE_EXTRACT = entry(FluidDefinition.BONE_EXTRACT);
    public static final FertigationFluidEntry SHELLFISH_EXTRACT = entry(FluidDefinition.SHELLFISH_EXTRACT);
    public static final FertigationFluidEntry SALTPETER_SOLUTION = entry(FluidDefinition.SALTPETER_SOLUTION);
    public static final FertigationFluidEntry SYLVITE_BRINE = entry(FluidDefinition.SYLVITE_BRINE);
    public static final FertigationFluidEntry GUANO_EXTRACT = entry(FluidDefinition.GUANO_EXTRACT);
    public static final FertigationFluidEntry CORAL_FERTILIZER = entry(FluidDefinition.CORAL_FERTILIZER);
    public static final FertigationFluidEntry FARMYARD_FERTILIZER = entry(FluidDefinition.FARMYARD_FERTILIZER);
    public static final FertigationFluidEntry ROTTEN_COMPOST_HERBICIDE = entry(FluidDefinition.ROTTEN_COMPOST_HERBICIDE);

    private ModFluids() {
    }

    public static void register(IEventBus modEventBus) {
        FLUIDS.register(modEventBus);
    }

    public static List<FertigationFluidEntry> all() {
        return ALL;
    }

    /**
     * Must run on the client; entry.type().get() is called here, so the fluid types have to be
     * registered by the time this event fires.
     */
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        for (FertigationFluidEntry entry : ALL) {
            event.registerFluidType(new IClientFluidTypeExtensions() {
                @Override
                public ResourceLocation getStillTexture() {
                    return WATER_STILL;
                }

                @Override
                public ResourceLocation getFlowingTexture() {
                    return WATER_FLOW;
                }

                @Override
                public ResourceLocation getOverlayTexture() {
                    return WATER_OVERLAY;
                }

                @Override
                public int getTintColor() {
                    // Tints are ARGB with a top byte of FF, so each fluid is fully opaque.
                    return entry.tintColor();
                }
            }, entry.type().get());
        }
    }

    /**
     * Returns null for a definition missing from ENTRIES, although registerDefinitions puts in
     * every enum value.
     */
    private static FertigationFluidEntry entry(FluidDefinition definition) {
        return ENTRIES.get(definition);
    }

    private static Map<FluidDefinition, FertigationFluidEntry> registerDefinitions() {
        LinkedHashMap<FluidDefinition, FertigationFluidEntry> entries = new LinkedHashMap<>();
        for (FluidDefinition definition : FluidDefinition.values()) {
            entries.put(definition, register(definition));
        }
        return Collections.unmodifiableMap(entries);
    }

    /**
     * Registry names all come from the definition id; for "compost_tea" this gives the fluid type,
     * source and block "compost_tea", the flowing fluid "flowing_compost_tea" and the item
     * "compost_tea_bucket".
     */
    private static FertigationFluidEntry register(FluidDefinition definition) {
        String name = definition.id();
        int tintColor = definition.tintColor();

        // The fluid properties need these before the registered suppliers exist, so they are bound afterwards.
        LateSupplier<Fluid> sourceSupplier = new LateSupplier<>();
        LateSupplier<Fluid> flowingSupplier = new LateSupplier<>();
        LateSupplier<Item> bucketSupplier = new LateSupplier<>();
        LateSupplier<LiquidBlock> blockSupplier = new LateSupplier<>();

        // Density and viscosity of 1000 match water; canHydrate marks the type as able to hydrate.
        Supplier<FluidType> fluidType = ModFluidTypes.FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()
            .canHydrate(true)
            .density(1000)
            .viscosity(1000)
            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
            .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)));

        // Compared with water, the flow is shorter and slower: a source at level 8 drops by 2 per
        // block, giving levels 6, 4 and 2, so it reaches three blocks out, and it updates every 20
        // ticks.
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(fluidType, sourceSupplier, flowingSupplier)
            .bucket(bucketSupplier)
            .block(blockSupplier)
            .slopeFindDistance(2)
            .levelDecreasePerBlock(2)
            .tickRate(20);

        Supplier<Fluid> source = FLUIDS.register(name, () -> new FertigationFluid.Source(properties));
        Supplier<Fluid> flowing = FLUIDS.register("flowing_" + name, () -> new FertigationFluid.Flowing(properties));
        // The cast requires the registered source fluid to be a FlowingFluid; the block copies all
        // of water's properties but has no loot table.
        Supplier<LiquidBlock> block = ModBlocks.BLOCKS.register(
            name,
            () -> new LiquidBlock((FlowingFluid) source.get(), BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).noLootTable())
        );
        Supplier<Item> bucket = ModItems.registerFluidBucket(name, source);

        // Binding happens before this method returns, and the registry suppliers are resolved only
        // later, so LateSupplier.get never sees an unbound delegate during normal registration.
        sourceSupplier.bind(source);
        flowingSupplier.bind(flowing);
        blockSupplier.bind(block);
        bucketSupplier.bind(bucket);

        return new FertigationFluidEntry(name, fluidType, source, flowing, block, bucket, tintColor);
    }

    /**
     * Groups the suppliers for one fluid; name is the plain registry path shared by the type,
     * source and block.
     */
    public record FertigationFluidEntry(
        String name,
        Supplier<FluidType> type,
        Supplier<Fluid> source,
        Supplier<Fluid> flowing,
        Supplier<LiquidBlock> block,
        Supplier<Item> bucket,
        int tintColor
    ) {
        public ResourceLocation id() {
            return TFCFertigation.id(this.name);
        }
    }

    /**
     * Declaration order sets registration order, ALL order and bucket order in the creative tab;
     * each id must be unique because it becomes a registry name.
     */
    private enum FluidDefinition {
        NITROGEN_SOLUTION("nitrogen_solution", 0xFF82C94B),
        PHOSPHORUS_SOLUTION("phosphorus_solution", 0xFFE49F3A),
        POTASSIUM_SOLUTION("potassium_solution", 0xFFD97A45),
        COMPOST_TEA("compost_tea", 0xFF6F5A2E),
        FERTIGATION_BLEND("fertigation_blend", 0xFF77A85D),
        WOOD_ASH_LYE("wood_ash_lye", 0xFF857764),
        BONE_EXTRACT("bone_extract", 0xFFE1D4A7),
        SHELLFISH_EXTRACT("shellfish_extract", 0xFF92AEA2),
        SALTPETER_SOLUTION("saltpeter_solution", 0xFFC4B064),
        SYLVITE_BRINE("sylvite_brine", 0xFFE08C7A),
        GUANO_EXTRACT("guano_extract", 0xFF7C6C3C),
        CORAL_FERTILIZER("coral_fertilizer", 0xFF929393),
        FARMYARD_FERTILIZER("farmyard_fertilizer", 0xFF372506),
        ROTTEN_COMPOST_HERBICIDE("rotten_compost_herbicide", 0xFF566348);

        private final String id;
        private final int tintColor;

        FluidDefinition(String id, int tintColor) {
            this.id = id;
            this.tintColor = tintColor;
        }

        public String id() {
            return this.id;
        }

        public int tintColor() {
            return this.tintColor;
        }
    }

    /**
     * Lets the fluid properties take suppliers before the real registry suppliers exist; bind sets
     * the delegate later.
     */
    private static final class LateSupplier<T> implements Supplier<T> {
        private Supplier<? extends T> delegate;

        private void bind(Supplier<? extends T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            // Calling get before bind throws NullPointerException with this message instead of
            // returning null.
            return Objects.requireNonNull(this.delegate, "Late supplier was accessed before binding.").get();
        }
    }
}
