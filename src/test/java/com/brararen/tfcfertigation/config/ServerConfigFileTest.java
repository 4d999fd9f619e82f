/*
 * Writes a server config file into a temporary directory, has Launcher load configs from it, and
 * checks that the injector's farmland radius and the drip rack's radius take effect in freshly
 * built worlds. Each helper builds its own level, so the next scan or leg use sees a reload done
 * between calls. After each test the file is deleted and configs are reloaded, and the tests
 * expect out-of-range values to leave the default behaviour in place.
 */
package com.brararen.tfcfertigation.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brararen.tfcfertigation.injector.InjectorNetworkScanner;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.dries007.tfc.common.blocks.rock.Rock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** The server config file, read the way the host reads config/, reaches the injector and drip rack scans. */
class ServerConfigFileTest {
    /**
     * JUnit supplies a new temporary directory for each test.
     */
    @TempDir
    Path configDir;

    private void loadConfig(String toml) throws IOException {
        // writeString replaces any earlier content of the file.
        Files.writeString(configDir.resolve("tfcfertigation-server.toml"), toml);
        Launcher.loadConfigs(configDir);
    }

    @AfterEach
    void restoreDefaults() throws IOException {
        // Deletes the file and reloads with none present, so later tests do not see the values
        // written here.
        Files.deleteIfExists(configDir.resolve("tfcfertigation-server.toml"));
        Launcher.loadConfigs(configDir);
    }

    /** Whether farmland two blocks beside a watered aqueduct line under an injector is one of its targets. */
    private static boolean farmlandTwoBlocksAwayIsTarget() {
        // Aqueducts at x=2..4, y=1, z=2 each take water, with no water block at either end. The
        // farmland at (3, 1, 4) is two blocks from the line in z, and the injector sits over the
        // middle aqueduct. The scan runs directly, without ticking.
        ServerLevel level = Launcher.newServerLevel();
        BlockState aqueduct = ((AqueductBlock) TFCBlocks.ROCK_BLOCKS.get(Rock.SHALE).get(Rock.BlockType.AQUEDUCT).get())
            .defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
        for (int x = 2; x <= 4; x++) {
            BlockPos pos = new BlockPos(x, 1, 2);
            level.setBlockAndUpdate(pos, aqueduct);
            assertTrue(((AqueductBlock) aqueduct.getBlock()).placeLiquid(level, pos, level.getBlockState(pos), Fluids.WATER.defaultFluidState()));
        }
        BlockPos farmland = new BlockPos(3, 1, 4);
        level.setBlockAndUpdate(farmland, TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).get(SoilBlockType.Variant.ALFISOL).get().defaultBlockState());
        BlockPos injector = new BlockPos(3, 2, 2);
        level.setBlockAndUpdate(injector, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        return InjectorNetworkScanner.scan(level, injector).fertilizerTargets().contains(farmland);
    }

    /** Whether a freshly placed drip rack takes a support leg used on it. */
    private static boolean rackTakesALeg() {
        // The rack stands on stone at (0, 1, 0), and the leg is used on its top face with the main
        // hand; a rack block at y=3 means the leg was taken.
        ServerLevel level = Launcher.newServerLevel();
        BlockPos rack = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(rack.below(), Blocks.STONE.defaultBlockState());
        BlockState state = ModBlocks.DRIP_IRRIGATION_RACK.get().defaultBlockState();
        level.setBlockAndUpdate(rack, state);
        state.getBlock().setPlacedBy(level, rack, state, null, ItemStack.EMPTY);
        ItemStack leg = new ItemStack(ModItems.DRIP_IRRIGATION_RACK_LEG.get());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(rack), Direction.UP, rack, false);
        level.getBlockState(rack).useItemOn(leg, level, Launcher.newPlayer(level), InteractionHand.MAIN_HAND, hit);
        return level.getBlockState(rack.above(2)).is(ModBlocks.DRIP_IRRIGATION_RACK.get());
    }

    @Test
    void farmlandRadiusFromTheFileNarrowsTheInjectorScan() throws IOException {
        // With radius 1 the scan reaches only one block from the line, so farmland at z distance 2
        // drops out.
        assertTrue(farmlandTwoBlocksAwayIsTarget());
        loadConfig("[injector]\nfarmlandRadius = 1\n");
        assertFalse(farmlandTwoBlocksAwayIsTarget());
        // Out of its 0..8 range: the default radius 2 stays.
        loadConfig("[injector]\nfarmlandRadius = -3\n");
        assertTrue(farmlandTwoBlocksAwayIsTarget());
    }

    @Test
    void dripRackRadiusFromTheFileCapsTheLegs() throws IOException {
        assertTrue(rackTakesALeg());
        // With radius 2 the leg is refused; before that change and with the out-of-range -1 it is
        // taken.
        loadConfig("[dripRack]\nradius = 2\n");
        assertFalse(rackTakesALeg());
        loadConfig("[dripRack]\nradius = -1\n");
        assertTrue(rackTakesALeg());
    }
}
