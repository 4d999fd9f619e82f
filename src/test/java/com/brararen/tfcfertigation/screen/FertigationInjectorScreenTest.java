/*
 * Tests the injector screen by building a small fertigation setup, opening the real menu with a
 * right click and reading back what the screen draws. Before each test a three-block watered
 * aqueduct line gets farmland along it and the injector over its middle. open ticks, fills the
 * tank, clicks and ticks again to get the screen. Each render goes into a new GuiGraphics, and the
 * helpers turn its recorded strings, blits, outlines and tooltips into rows, lookups and tooltip
 * lines.
 */
package com.brararen.tfcfertigation.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.crop.CropBlock;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.dries007.tfc.common.blocks.rock.Rock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** The injector screen, opened by a right click on a placed injector over a watered aqueduct line with farmland. */
class FertigationInjectorScreenTest {
    /**
     * Above the middle aqueduct, at x=3.
     */
    private static final BlockPos INJECTOR = new BlockPos(3, 2, 2);
    private ServerLevel level;
    private FertigationInjectorBlockEntity injector;

    @BeforeEach
    void buildLine() {
        level = Launcher.newServerLevel();
        BlockState aqueduct = ((Block) TFCBlocks.ROCK_BLOCKS.get(Rock.SHALE).get(Rock.BlockType.AQUEDUCT).get())
            .defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
        // Water just past the east end of the line, at x=5.
        level.setBlockAndUpdate(new BlockPos(5, 1, 2), Blocks.WATER.defaultBlockState());
        for (int x = 2; x <= 4; x++) {
            BlockPos pos = new BlockPos(x, 1, 2);
            level.setBlockAndUpdate(pos, aqueduct);
            ((AqueductBlock) aqueduct.getBlock()).placeLiquid(level, pos, aqueduct, Fluids.WATER.defaultFluidState());
            // One farmland per aqueduct, two blocks off in z, three in all, which matches the
            // Farmland 3 the fertilizer test expects.
            level.setBlockAndUpdate(new BlockPos(x, 1, 4), TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).get(SoilBlockType.Variant.ALFISOL).get().defaultBlockState());
        }
        level.setBlockAndUpdate(INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        injector = (FertigationInjectorBlockEntity) level.getBlockEntity(INJECTOR);
    }

    /** Fills the tank after the network scan of tick 40 (so no cycle has drained it yet), opens the menu with an empty hand, syncs. */
    private FertigationInjectorScreen open(Fluid fluid) {
        Launcher.tick(level, 40);
        injector.getFluidHandler(null).fill(new FluidStack(fluid, 2500), FluidAction.EXECUTE);
        // Clears any leftover screen, so the cast at the end only sees the screen this click
        // opened.
        Minecraft.getInstance().setScreen(null);
        Player player = Launcher.newPlayer(level);
        // Stands the player two blocks from the injector's centre in z.
        player.setPos(3.5, 2, 0.5);
        level.getBlockState(INJECTOR).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(INJECTOR), Direction.UP, INJECTOR, false));
        // The screen is read only after one more tick.
        Launcher.tick(level, 1);
        return (FertigationInjectorScreen) Minecraft.getInstance().screen;
    }

    /**
     * A new GuiGraphics per render keeps earlier records out of the result; the partial tick is 0.
     */
    private static GuiGraphics render(FertigationInjectorScreen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** The drawn strings joined into rows (left to right), top to bottom. */
    private static List<String> rows(GuiGraphics graphics) {
        // Rows are keyed and sorted by y, and cells within a row by x; two strings at the same x
        // and y keep only the later one. For example "Drain" at x=10 and "3 mB" at x=50 on one y
        // become "Drain 3 mB".
        Map<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();
        graphics.strings.forEach(s -> rows.computeIfAbsent(s.y(), y -> new TreeMap<>()).put(s.x(), s.text()));
        return rows.values().stream().map(row -> String.join(" ", row.values())).toList();
    }

    private static GuiGraphics.Blit blit(GuiGraphics graphics, Predicate<GuiGraphics.Blit> which) {
        // Throws when nothing matches, which makes each call an assertion that such a blit was
        // drawn.
        return graphics.blits.stream().filter(which).findFirst().orElseThrow();
    }

    private static List<String> tooltip(GuiGraphics graphics) {
        // Only the first recorded tooltip is read.
        return graphics.tooltips.get(0).lines().stream().map(Component::getString).toList();
    }

    @Test
    void fertilizerLabelsShowFluidNetworkDrainAndNitrogen() {
        FertigationInjectorScreen screen = open(ModFluids.NITROGEN_SOLUTION.source().get());
        List<String> rows = rows(render(screen, 0, 0));
        // With 2500 mB of nitrogen solution over three segments and three farmland; hovering at
        // (x+9, y+36) of the tank outline must show the fluid and 2500 of 10000 mB.
        assertTrue(rows.containsAll(List.of("Fluid", "Nitrogen Solution", "Segments 3 Farmland 3", "Drain 3 mB", "N 0.30%", "P 0.00%", "K 0.00%")), rows.toString());
        GuiGraphics.Outline tank = render(screen, 0, 0).outlines.stream()
            .filter(o -> o.color() == FertigationInjectorScreenLayout.TANK_BORDER_COLOR).findFirst().orElseThrow();
        assertEquals(List.of("Nitrogen Solution", "2500 / 10000 mB"), tooltip(render(screen, tank.x() + 9, tank.y() + 36)));
    }

    @Test
    void herbicideShowsWildImmatureAndMatureRows() {
        // Stone replaces the farmland at (2, 1, 4) so the wild carrot stands on it; the fresh
        // carrot and the one at max age go on the farmland at x=3 and x=4.
        level.setBlockAndUpdate(new BlockPos(2, 1, 4), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(2, 2, 4), block("tfc:wild_crop/carrot").defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(3, 2, 4), block("tfc:crop/carrot").defaultBlockState());
        CropBlock crop = (CropBlock) block("tfc:crop/carrot");
        level.setBlockAndUpdate(new BlockPos(4, 2, 4), crop.defaultBlockState().setValue(crop.getAgeProperty(), crop.getMaxAge()));
        List<String> rows = rows(render(open(ModFluids.ROTTEN_COMPOST_HERBICIDE.source().get()), 0, 0));
        // Each growth state is counted once, and no nutrient row appears for a herbicide.
        assertTrue(rows.containsAll(List.of("Segments 3 Targets 3", "Drain 300 mB", "Wild 1", "Immature 1", "Mature 1")), rows.toString());
        assertFalse(rows.stream().anyMatch(row -> row.startsWith("N ")), rows.toString());
    }

    @Test
    void toggleClickDisablesTheInjectorAndItsTooltipSaysSo() {
        FertigationInjectorScreen screen = open(ModFluids.NITROGEN_SOLUTION.source().get());
        // The enabled button is found by its texture u; adding 9 on both axes puts the mouse
        // inside it.
        GuiGraphics.Blit toggle = blit(render(screen, 0, 0), b -> b.u() == FertigationInjectorScreenLayout.BUTTON_ENABLED_U);
        int x = toggle.x() + 9, y = toggle.y() + 9;
        assertEquals("Injector: Enabled", tooltip(render(screen, x, y)).get(0));
        // The click must be consumed and must turn the injector off at once; the tooltip and the
        // disabled-u blit are checked only after a tick.
        assertTrue(screen.mouseClicked(x, y, 0));
        assertFalse(injector.isEnabled());
        Launcher.tick(level, 1);
        GuiGraphics graphics = render(screen, x, y);
        assertEquals(List.of("Injector: Disabled", "Status: Disabled"), tooltip(graphics));
        blit(graphics, b -> b.u() == FertigationInjectorScreenLayout.BUTTON_DISABLED_U);
    }

    @Test
    void longFluidNameIsCutAndShownInFullOnHover() {
        FertigationInjectorScreen screen = open(ModFluids.ROTTEN_COMPOST_HERBICIDE.source().get());
        GuiGraphics.Text name = render(screen, 0, 0).strings.stream().filter(s -> s.text().startsWith("Rotten")).findFirst().orElseThrow();
        // The drawn text keeps 16 characters of the name and ends in "..."; hovering two pixels
        // into it shows the whole name.
        assertEquals("Rotten Compost H...", name.text());
        assertEquals(List.of("Rotten Compost Herbicide"), tooltip(render(screen, name.x() + 2, name.y() + 2)));
    }

    private static Block block(String id) {
        // Looks up a block by its registry id string.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }
}
