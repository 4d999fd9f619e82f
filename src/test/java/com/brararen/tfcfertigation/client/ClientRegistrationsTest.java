/*
 * Checks what the mod registers on the client by driving real block entities in a server level and
 * reading back what the host's client, JEI and Jade layers produce. Each test places blocks in the
 * level field and fills tanks or barrels. It then calls ClientHost, JeiHost or JadeHost and
 * asserts on the vertices, tooltip lines, colours, particles, slots or drawn strings they return.
 * The aqueduct overlay test alone also builds a ClientLevel, copies block states into it and loads
 * the injector's update tag. It installs that level as Minecraft's level for its renders and puts
 * the old one back in a finally block.
 */
package com.brararen.tfcfertigation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.client.jei.DripRackJeiCategory;
import com.brararen.tfcfertigation.client.jei.DripRackJeiRecipe;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.brararen.tfcfertigation.registry.ModItems;
import com.brararen.tfcfertigation.registry.ModParticles;

import java.awt.Color;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.dries007.tfc.client.particle.FluidDripParticle;
import net.dries007.tfc.client.particle.FluidParticleOption;
import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blockentities.FarmlandBlockEntity.NutrientType;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.dries007.tfc.common.blocks.rock.Rock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.JadeHost;
import standin.JeiHost;
import standin.Launcher;

/** The client side the mod registers (renderers, overlay, tooltips, colours, particles, JEI, Jade), as the host holds it. */
class ClientRegistrationsTest {
    /**
     * A fresh server level per test, since JUnit Jupiter by default builds a new instance of the
     * class for every test method; blocks placed by one test never reach another.
     */
    private final ServerLevel level = Launcher.newServerLevel();

    /**
     * The nitrogen solution's source fluid, used both to fill tanks and as the expected fluid in
     * the particle and Jade checks.
     */
    private static Fluid nitrogen() {
        return ModFluids.NITROGEN_SOLUTION.source().get();
    }

    /**
     * Places the injector block and returns the block entity the placement created at pos; the
     * cast assumes that entity is an injector.
     */
    private FertigationInjectorBlockEntity placeInjector(BlockPos pos) {
        level.setBlockAndUpdate(pos, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        return (FertigationInjectorBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Executes a real fill, not a simulation, through the handler obtained with a null side, so
     * the amount is in the tank before any render or tick.
     */
    private void fill(FertigationInjectorBlockEntity injector, int amount) {
        injector.getFluidHandler(null).fill(new FluidStack(nitrogen(), amount), FluidAction.EXECUTE);
    }

    /**
     * Lays alfisol farmland and sets every nutrient type to zero, so the farmland starts with no
     * nutrients.
     */
    private void farmland(BlockPos pos) {
        level.setBlockAndUpdate(pos, TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).get(SoilBlockType.Variant.ALFISOL).get().defaultBlockState());
        for (NutrientType type : NutrientType.values()) {
            ((FarmlandBlockEntity) level.getBlockEntity(pos)).setNutrient(type, 0.0F);
        }
    }

    /**
     * Hue component of the HSB conversion, in 0..1; comparing hue rather than raw RGB lets shaded
     * vertices still match the tint. For example (255, 0, 0) gives 0 and (0, 255, 0) gives about
     * 0.333.
     */
    private static float hue(int r, int g, int b) {
        return Color.RGBtoHSB(r, g, b, null)[0];
    }

    /**
     * A full tank sets the reference height, then half the capacity is drained and the fluid quads
     * are measured again. Using the bottom from the second render, the half-tank top must be at
     * half the full-tank rise: with a full top of 0.9 and a bottom of 0.1, the half top must be
     * 0.5.
     */
    @Test
    void injectorWindowsRiseToHalfTheWindowForAHalfTankInTheFluidsHue() {
        FertigationInjectorBlockEntity injector = placeInjector(new BlockPos(0, 1, 0));
        fill(injector, injector.getTankCapacity());
        // Highest vertex y of the full-tank render; nothing else from that render is checked.
        float fullTop = (float) ClientHost.renderBlockEntity(injector, 0).stream().mapToDouble(v -> v.y).max().orElseThrow();
        injector.getFluidHandler(null).drain(injector.getTankCapacity() / 2, FluidAction.EXECUTE);

        List<Vertex> quads = ClientHost.renderBlockEntity(injector, 0);
        // Vertices come in groups of four, one group per quad.
        assertEquals(0, quads.size() % 4);
        assertTrue(quads.size() >= 16, "four sides drawn");
        float bottom = (float) quads.stream().mapToDouble(v -> v.y).min().orElseThrow();
        float top = (float) quads.stream().mapToDouble(v -> v.y).max().orElseThrow();
        assertEquals((fullTop - bottom) / 2, top - bottom, 1.0E-4F);
        int tint = ModFluids.NITROGEN_SOLUTION.tintColor();
        // Only fully opaque vertices take part in the colour check; any with alpha below 255 are
        // left out.
        List<Vertex> opaque = quads.stream().filter(v -> v.alpha == 255).toList();
        assertTrue(opaque.size() >= 16);
        for (Vertex v : opaque) {
            // The tint is packed as 0xRRGGBB, so shifting by 16 and 8 and masking with 0xFF gives
            // red, green and blue; the hues must agree within 0.01.
            assertEquals(hue(tint >> 16 & 0xFF, tint >> 8 & 0xFF, tint & 0xFF), hue(v.red, v.green, v.blue), 0.01F);
        }
    }

    /**
     * Builds a watered aqueduct line with the injector over its west end and waits for the
     * injector to work. It then renders a client copy of the line at chosen client times to see
     * which aqueduct blocks the tinted overlay covers: first while advancing, then after
     * disabling, then once 60 more ticks have passed.
     */
    @Test
    void aqueductOverlayAdvancesFromTheInjectorAndIsGoneAfterTheRetreat() {
        // A watered aqueduct line x=2..6 (depths 0..4 from the injector above x=2), farmland beside it.
        BlockState aqueduct = ((Block) TFCBlocks.ROCK_BLOCKS.get(Rock.SHALE).get(Rock.BlockType.AQUEDUCT).get())
            .defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
        for (int x = 2; x <= 6; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 1, 2), aqueduct);
        }
        // Water at x=7 sits just past the east end of the line.
        level.setBlockAndUpdate(new BlockPos(7, 1, 2), Blocks.WATER.defaultBlockState());
        for (int x = 2; x <= 6; x++) {
            BlockPos pos = new BlockPos(x, 1, 2);
            // Each aqueduct must accept water; the assertion fails the test if any of them stays
            // dry.
            assertTrue(((AqueductBlock) aqueduct.getBlock()).placeLiquid(level, pos, level.getBlockState(pos), Fluids.WATER.defaultFluidState()));
        }
        // The farmland sits two blocks off the line in z, beside x=3.
        farmland(new BlockPos(3, 1, 4));
        // Directly above the x=2 aqueduct, which makes x=2 depth 0 and x=6 depth 4.
        BlockPos injectorPos = new BlockPos(2, 2, 2);
        FertigationInjectorBlockEntity injector = placeInjector(injectorPos);
        fill(injector, 1000);
        // Ticks one at a time for at most 40 ticks and stops as soon as the status turns WORKING;
        // the next assertion fails if it never does.
        for (int i = 0; i < 40 && injector.getUiStatus() != InjectorUiStatus.WORKING; i++) {
            Launcher.tick(level, 1);
        }
        assertEquals(InjectorUiStatus.WORKING, injector.getUiStatus());
        // The client times checked below are offsets from this server game time.
        long start = level.getGameTime();

        // The client world: same blocks, the injector's update tag loaded into its client block entity.
        ClientLevel client = new ClientLevel();
        // Copies x=2..7, including the water block at x=7, then the injector, whose client block
        // entity receives the synced tag.
        for (int x = 2; x <= 7; x++) {
            client.setBlock(new BlockPos(x, 1, 2), level.getBlockState(new BlockPos(x, 1, 2)), Block.UPDATE_CLIENTS);
        }
        client.setBlock(injectorPos, level.getBlockState(injectorPos), Block.UPDATE_CLIENTS);
        // The test client level becomes Minecraft's level for the renders below; finally restores
        // the previous one even if an assertion fails.
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel previous = minecraft.level;
        minecraft.level = client;
        try {
            // Loads the injector's current state into the client block entity. The expected
            // line(2, 4) is x=2..4, depths 0, 1 and 2, so a block still fading in counts as
            // covered.
            sync(injector, client);
            // 1.5 segments after the start: depths 0 and 1 covered, depth 2 fading in, 3 and 4 not reached.
            assertEquals(line(2, 4), covered(client, start + 15, ModFluids.NITROGEN_SOLUTION.tintColor()));

            // The stop reaches the client only through the sync below. The expected line(3, 6) is
            // depths 1..4, so 15 ticks after the stop only depth 0 at x=2 is uncovered.
            injector.setEnabled(false);
            long stop = level.getGameTime();
            sync(injector, client);
            // The retreat pulls back from the injector at the same pace.
            assertEquals(line(3, 6), covered(client, stop + 15, ModFluids.NITROGEN_SOLUTION.tintColor()));
            // After 60 more ticks and a fresh sync nothing is drawn at the current time. With no
            // vertices the tint check in covered passes for any value, so the 0 passed here
            // asserts no colour.
            Launcher.tick(level, 60);
            sync(injector, client);
            assertEquals(Set.of(), covered(client, level.getGameTime(), 0));
        } finally {
            minecraft.level = previous;
        }
    }

    /** The update tag the game's way: written on the server, handled by the client block entity. */
    private void sync(FertigationInjectorBlockEntity injector, ClientLevel client) {
        // Writes the tag with the server's registry access and reads it with the client's.
        client.getBlockEntity(injector.getBlockPos()).handleUpdateTag(injector.getUpdateTag(level.registryAccess()), client.registryAccess());
    }

    /**
     * Aqueduct-row positions at y=1, z=2 for x from fromX to toX inclusive; line(3, 6) holds four
     * positions.
     */
    private static Set<BlockPos> line(int fromX, int toX) {
        return IntStream.rangeClosed(fromX, toX).mapToObj(x -> new BlockPos(x, 1, 2)).collect(Collectors.toSet());
    }

    /** The blocks a world render at the given client time draws over, each vertex checked to carry the tint. */
    private static Set<BlockPos> covered(ClientLevel client, long time, int tint) {
        // Sets the client clock before rendering so the render uses the requested time.
        client.setGameTime(time);
        List<Vertex> drawn = ClientHost.renderLevel(0);
        // Every vertex's packed RGB must equal the tint's low 24 bits; the mask drops the tint's
        // alpha byte.
        assertTrue(drawn.stream().allMatch(v -> (v.red << 16 | v.green << 8 | v.blue) == (tint & 0xFFFFFF)));
        // Each vertex is floored into its block, so a vertex at (3.2, 1.5, 2.0) counts for block
        // (3, 1, 2); the many vertices of one block collapse into one set entry.
        return drawn.stream().map(v -> new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z)))
            .collect(Collectors.toSet());
    }

    /**
     * The first tooltip line is skipped; the rest must show the per-1000 mB and held composition
     * of a pure nitrogen bucket. A vanilla water bucket must get nothing beyond its single line.
     */
    @Test
    void fertilizerBucketTooltipShowsNutrientsAndWaterBucketNone() {
        List<String> lines = ClientHost.tooltipLines(new ItemStack(ModFluids.NITROGEN_SOLUTION.bucket().get()))
            .stream().map(Component::getString).toList();
        assertEquals(List.of("Per 1000 mB:", "N 100.00% / P 0.00% / K 0.00%", "For 1000 mB held:", "N 100.00% / P 0.00% / K 0.00%"),
            lines.subList(1, lines.size()));
        assertEquals(1, ClientHost.tooltipLines(new ItemStack(Items.WATER_BUCKET)).size());
    }

    @Test
    void bucketsAreColouredByTheirFluidsTint() {
        // Covers every entry ModFluids.all() returns; the entry's name labels a failing assertion.
        for (ModFluids.FertigationFluidEntry entry : ModFluids.all()) {
            ItemStack bucket = new ItemStack(entry.bucket().get());
            // The colour is requested for tint index 1 and must equal the fluid's tint exactly.
            assertEquals(entry.tintColor(), ClientHost.ITEM_COLORS.get(bucket.getItem()).getColor(bucket, 1), entry.name());
        }
    }

    /**
     * The provider must build a FluidDripParticle that holds the option's fluid and the velocity
     * passed in, (0.1, -0.2, 0.3), and it must assign a sprite; the position (1, 2, 3) is not
     * checked.
     */
    @Test
    void sprayProviderMakesAParticleOfTheOptionsFluidAtTheGivenSpeed() {
        var type = ModParticles.SPRAY_FLUID.get();
        var particle = ClientHost.particleProvider(type)
            .createParticle(new FluidParticleOption(type, nitrogen()), new ClientLevel(), 1, 2, 3, 0.1, -0.2, 0.3);
        FluidDripParticle drip = (FluidDripParticle) particle;
        assertEquals(nitrogen(), drip.fluid);
        assertEquals(List.of(0.1, -0.2, 0.3), List.of(drip.xd, drip.yd, drip.zd));
        assertNotNull(drip.sprite);
    }

    /**
     * Finds the drip rack category by its recipe type among all loaded categories and expects
     * exactly two recipes, fertilizer first and herbicide second, in the same order as texts.
     */
    @Test
    @SuppressWarnings("unchecked")
    void jeiCategoryLaysOutFourSlotsAndDrawsTitleAndLinesForBothRecipes() {
        JeiHost jei = JeiHost.load();
        var category = (IRecipeCategory<DripRackJeiRecipe>) jei.categories.stream()
            .filter(c -> c.getRecipeType().equals(DripRackJeiCategory.RECIPE_TYPE)).findFirst().orElseThrow();
        List<Object> recipes = jei.recipes.get(category.getRecipeType());
        assertEquals(2, recipes.size());
        List<List<String>> texts = List.of(
            List.of("Fertilizer drip", "Fertilizer in the barrel above the rack", "feeds the farmland below it."),
            List.of("Herbicide drip", "Herbicide in the barrel above the rack", "clears weeds and kills crops below it."));
        for (int i = 0; i < 2; i++) {
            DripRackJeiRecipe recipe = (DripRackJeiRecipe) recipes.get(i);
            List<JeiHost.Slot> slots = JeiHost.layout(category, recipe);
            // The slot order is fixed: two inputs, then the catalyst, then the output.
            assertEquals(List.of(RecipeIngredientRole.INPUT, RecipeIngredientRole.INPUT, RecipeIngredientRole.CATALYST, RecipeIngredientRole.OUTPUT),
                slots.stream().map(s -> s.role).toList());
            // The catalyst slot must show the rack item, and the second input must be a fluid.
            assertEquals(ModItems.DRIP_IRRIGATION_RACK.get(), ((ItemStack) slots.get(2).ingredients.get(0)).getItem());
            assertTrue(slots.get(1).ingredients.get(0) instanceof FluidStack);
            GuiGraphics graphics = JeiHost.draw(category, recipe);
            // Drawn strings are compared in draw order: the title, then the two description lines.
            assertEquals(texts.get(i), graphics.strings.stream().map(GuiGraphics.Text::text).toList());
        }
    }

    /**
     * With base at (0, 2, 0) the stone is at y=1, the farmland at y=0 and the barrel at y=4. A
     * freshly placed rack must read Disabled. Once enabled, the tooltip is read one block above
     * base and must name the dripping fluid, one target and a positive drain.
     */
    @Test
    void jadeShowsFluidTargetsAndDrainForAWorkingRackAndDisabledForAnOffOne() {
        // Rack on stone, farmland two below it, a barrel of nitrogen solution above its head.
        BlockPos base = new BlockPos(0, 2, 0);
        level.setBlockAndUpdate(base.below(), Blocks.STONE.defaultBlockState());
        BlockState rack = ModBlocks.DRIP_IRRIGATION_RACK.get().defaultBlockState();
        // Flag 3 combines a neighbour update with a client update; setPlacedBy then runs the
        // placement hook with a null placer.
        level.setBlock(base, rack, 3);
        rack.getBlock().setPlacedBy(level, base, rack, null, ItemStack.EMPTY);
        farmland(base.below(2));
        level.setBlockAndUpdate(base.above(2), TFCBlocks.WOODS.get(Wood.OAK).get(Wood.BlockType.BARREL).get().defaultBlockState());
        ((BarrelBlockEntity) level.getBlockEntity(base.above(2))).getInventory()
            .fill(new FluidStack(nitrogen(), 1000), FluidAction.EXECUTE);
        JadeHost jade = JadeHost.load();

        assertEquals(List.of("Disabled"), text(jade.tooltip(level, base)));
        ((DripIrrigationRackBlockEntity) level.getBlockEntity(base)).setEnabled(true);
        // The expected fluid name comes from the stack's own hover name rather than a fixed
        // string.
        String fluid = new FluidStack(nitrogen(), 1000).getHoverName().getString();
        List<String> working = text(jade.tooltip(level, base.above()));
        assertEquals(3, working.size());
        assertEquals("Dripping " + fluid, working.get(0));
        assertEquals("Targets: 1", working.get(1));
        // Any positive whole number of mB written without a leading zero; the exact drain is not
        // checked.
        assertTrue(working.get(2).matches("Drain: [1-9]\\d* mB"), working.get(2));
    }

    /**
     * Flattens each Jade line to its plain string.
     */
    private static List<String> text(List<JadeHost.Line> lines) {
        return lines.stream().map(l -> l.text().getString()).toList();
    }
}
