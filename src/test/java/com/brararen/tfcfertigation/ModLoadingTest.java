/*
 * Loads the mod once through Launcher.load and then checks, by registry id, what loading produced:
 * the fluid entries with their blocks and buckets, the machines and other registered types, the
 * creative tab's contents and order, a placed injector's fluid capability and the profiles held by
 * the two profile managers. Names become ids in the mod's namespace through TFCFertigation.id. All
 * tests share the one load, and the capability test makes its own level.
 */
package com.brararen.tfcfertigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.data.FluidFertilizerProfileManager;
import com.brararen.tfcfertigation.data.FluidHerbicideProfileManager;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModCreativeModeTabs;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.brararen.tfcfertigation.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LiquidBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The start job: loading the mod registers its content and data the way the game would. */
class ModLoadingTest {
    /**
     * Static and run once before any test, so every test reads the same registries.
     */
    @BeforeAll
    static void load() {
        Launcher.load();
    }

    private static ResourceLocation id(String path) {
        return TFCFertigation.id(path);
    }

    @Test
    void registersEveryFluidWithItsFlowingFluidBlockAndBucket() {
        // Fixed count: adding or removing a fluid means changing this number.
        assertEquals(14, ModFluids.all().size());
        for (ModFluids.FertigationFluidEntry entry : ModFluids.all()) {
            String name = entry.name();
            // The ids follow one scheme per name x: fluid type, source fluid and liquid block
            // under x, the flowing fluid under flowing_x and the bucket under x_bucket.
            assertSame(entry.type().get(), NeoForgeRegistries.FLUID_TYPES.get(id(name)), name);
            assertSame(entry.source().get(), BuiltInRegistries.FLUID.get(id(name)), name);
            assertSame(entry.flowing().get(), BuiltInRegistries.FLUID.get(id("flowing_" + name)), name);
            // The casts double as type checks, failing if the id holds some other kind of block or
            // item.
            LiquidBlock block = (LiquidBlock) BuiltInRegistries.BLOCK.get(id(name));
            assertSame(entry.block().get(), block, name);
            BucketItem bucket = (BucketItem) BuiltInRegistries.ITEM.get(id(name + "_bucket"));
            // A bucket carries the source fluid, not the flowing one.
            assertSame(entry.source().get(), bucket.content, name);
        }
    }

    @Test
    void registersItemsMachinesMenuParticleAndTab() {
        // Each id is checked on its own, so a failure names the missing item.
        for (String item : List.of("drip_irrigation_rack", "drip_irrigation_rack_leg", "fertigation_injector", "farmyard_fertilizer_mix")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
        }
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("fertigation_injector")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("drip_irrigation_rack")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("fertigation_injector")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(id("spray_fluid")));
        assertSame(ModCreativeModeTabs.MAIN.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main")));
    }

    @Test
    void creativeTabListsMachinesMixThenBuckets() {
        // Exact order: the four items first, then one bucket per fluid in ModFluids.all() order;
        // the list comparison also fails on any extra or missing entry.
        List<Item> expected = new ArrayList<>(List.of(
            ModItems.DRIP_IRRIGATION_RACK.get(), ModItems.DRIP_IRRIGATION_RACK_LEG.get(),
            ModItems.FERTIGATION_INJECTOR.get(), ModItems.FARMYARD_FERTILIZER_MIX.get()));
        ModFluids.all().forEach(entry -> expected.add(entry.bucket().get()));
        assertEquals(expected, ModCreativeModeTabs.MAIN.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void placedInjectorAnswersTheFluidCapability() {
        ServerLevel level = Launcher.newServerLevel();
        BlockPos pos = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(pos, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        // The capability is asked for on the top face, and the fill must take all 500 mB into the
        // new injector's tank.
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
        assertNotNull(handler);
        assertEquals(500, handler.fill(new FluidStack(ModFluids.NITROGEN_SOLUTION.source().get(), 500), IFluidHandler.FluidAction.EXECUTE));
    }

    @Test
    void profileManagersHoldTheShippedProfiles() {
        for (ModFluids.FertigationFluidEntry entry : ModFluids.all()) {
            FluidStack stack = new FluidStack(entry.source().get(), 1000);
            // Only the herbicide fluid lacks a fertilizer profile, and it alone has a herbicide
            // profile.
            boolean herbicide = entry == ModFluids.ROTTEN_COMPOST_HERBICIDE;
            assertEquals(!herbicide, FluidFertilizerProfileManager.INSTANCE.hasProfile(stack), entry.name());
            assertEquals(herbicide, FluidHerbicideProfileManager.INSTANCE.hasProfile(stack), entry.name());
        }
        FluidStack nitrogen = new FluidStack(ModFluids.NITROGEN_SOLUTION.source().get(), 1000);
        // The shipped nitrogen profile: 1.0 nitrogen and 1 mB per farmland.
        assertEquals(1.0F, FluidFertilizerProfileManager.INSTANCE.get(nitrogen).nitrogen());
        assertEquals(1, FluidFertilizerProfileManager.INSTANCE.get(nitrogen).mbPerFarmland());
    }
}
