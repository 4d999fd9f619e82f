/*
 * Builds and inspects GameTest fixtures for fertigation injectors. The fixtures are a stone pad, a
 * line of aqueducts feeding an injector, a drip rack with a barrel source, and a Firmalife pipe
 * network with a pump, tank, sprinklers and planters. All position constants are relative to the
 * test structure, and helpers that call level APIs directly convert them with absolutePos first.
 * Each scenario method lays the pad, then places blocks, then fills or powers them, because the
 * later steps look up block entities that only exist once their blocks are placed. The Firmalife
 * helpers change shared server config values and can poll readiness tick by tick before running a
 * test's action.
 */
package com.brararen.tfcfertigation.gametest;

import com.eerussianguy.firmalife.common.blockentities.ClimateType;
import com.eerussianguy.firmalife.common.blockentities.LargePlanterBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.PumpingStationBlockEntity;
import com.eerussianguy.firmalife.common.blockentities.SprinklerBlockEntity;
import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import com.eerussianguy.firmalife.config.FLConfig;
import com.brararen.tfcfertigation.block.DripIrrigationRackBlock;
import com.brararen.tfcfertigation.blockentity.DripIrrigationRackBlockEntity;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;
import com.brararen.tfcfertigation.driprack.DripRackTargetScanner;
import com.brararen.tfcfertigation.injector.InjectorCarrierMode;
import com.brararen.tfcfertigation.injector.InjectorFirmalifeCycleHelper;
import com.brararen.tfcfertigation.injector.InjectorUiStatus;
import com.brararen.tfcfertigation.registry.ModBlocks;
import com.brararen.tfcfertigation.registry.ModFluids;
import com.brararen.tfcfertigation.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.dries007.tfc.common.blockentities.BarrelBlockEntity;
import net.dries007.tfc.common.blockentities.FarmlandBlockEntity;
import net.dries007.tfc.common.blocks.DirectionPropertyBlock;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.crop.DeadCropBlock;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.dries007.tfc.common.blocks.rock.Rock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.dries007.tfc.common.capabilities.InventoryFluidTank;
import net.dries007.tfc.config.ConfigBuilder;
import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Holds only static fixture helpers; the private constructor keeps it from being instantiated.
 */
final class FertigationGameTestSupport {
    /**
     * The injector at (3,2,2) sits directly on top of AQUEDUCT_B at (3,1,2), so only its downward
     * face touches the aqueduct line.
     */
    static final BlockPos DOWN_INJECTOR = new BlockPos(3, 2, 2);
    /**
     * At (1,1,2) this injector is level with the line and sits just west of AQUEDUCT_A at (2,1,2),
     * so only its side touches it.
     */
    static final BlockPos SIDE_ONLY_INJECTOR = new BlockPos(1, 1, 2);
    /**
     * This injector shares AQUEDUCT_B's position, so it is only used with UPPER_AQUEDUCTS, which
     * puts aqueduct B at (3,2,2) directly above it.
     */
    static final BlockPos ABOVE_ONLY_INJECTOR = new BlockPos(3, 1, 2);
    static final BlockPos AQUEDUCT_A = new BlockPos(2, 1, 2);
    static final BlockPos AQUEDUCT_B = new BlockPos(3, 1, 2);
    static final BlockPos AQUEDUCT_C = new BlockPos(4, 1, 2);
    static final List<BlockPos> LOWER_AQUEDUCTS = List.of(AQUEDUCT_A, AQUEDUCT_B, AQUEDUCT_C);
    static final List<BlockPos> UPPER_AQUEDUCTS = List.of(AQUEDUCT_A.above(), AQUEDUCT_B.above(), AQUEDUCT_C.above());
    /**
     * The source at (5,1,2) sits just east of AQUEDUCT_C, at the downstream end of the east-facing
     * aqueducts.
     */
    static final BlockPos LOWER_SOURCE = new BlockPos(5, 1, 2);
    static final BlockPos UPPER_SOURCE = LOWER_SOURCE.above();
    static final BlockPos FARMLAND_LEFT = new BlockPos(2, 1, 4);
    static final BlockPos FARMLAND_MIDDLE = new BlockPos(3, 1, 4);
    static final BlockPos FARMLAND_RIGHT = new BlockPos(4, 1, 4);
    /**
     * The rack is at (3,2,3), its head at (3,3,3) and the barrel source at (3,4,3);
     * DRIP_RACK_FARMLAND works out to (3,0,3), which is in the pad layer.
     */
    static final BlockPos DRIP_RACK = new BlockPos(3, 2, 3);
    static final BlockPos DRIP_RACK_HEAD = DRIP_RACK.above();
    /**
     * DRIP_RACK_UPPER is the same position as DRIP_RACK_HEAD under a second name.
     */
    static final BlockPos DRIP_RACK_UPPER = DRIP_RACK_HEAD;
    static final BlockPos DRIP_RACK_SOURCE = DRIP_RACK_HEAD.above();
    static final BlockPos DRIP_RACK_FARMLAND = DRIP_RACK.below(2);
    /**
     * The herbicide rack reuses the drip rack position, and its surface target is one block east
     * of the rack's farmland, at (4,0,3).
     */
    static final BlockPos DRIP_HERBICIDE_RACK = DRIP_RACK;
    static final BlockPos DRIP_HERBICIDE_SOURCE = DRIP_HERBICIDE_RACK.above(2);
    static final BlockPos DRIP_HERBICIDE_SURFACE = DRIP_HERBICIDE_RACK.below(2).east();
    /**
     * Pipe layout: the injector is at (3,5,2) and the root pipe at (3,4,2), with a west branch
     * (2,4,2) leading to the tank at (1,4,2). Under the tank are the pump at (1,3,2) and the water
     * at (1,2,2). The east branch runs through (4,4,2) and (5,4,2), then turns south to (5,4,3).
     */
    static final BlockPos PIPE_INJECTOR = new BlockPos(3, 5, 2);
    static final BlockPos PIPE_ROOT = PIPE_INJECTOR.below();
    static final BlockPos PIPE_WEST = PIPE_ROOT.west();
    static final BlockPos PIPE_EAST = PIPE_ROOT.east();
    static final BlockPos PIPE_FAR_EAST = PIPE_EAST.east();
    static final BlockPos PIPE_SOUTH_EAST = PIPE_FAR_EAST.south();
    /**
     * The port support at (5,5,3) sits on top of the south-east pipe; PIPE_HYDRO_IN_FLOOR_SPRAY
     * above it is (5,6,3).
     */
    static final BlockPos PIPE_PORT_SUPPORT = PIPE_SOUTH_EAST.above();
    static final BlockPos PIPE_TANK = PIPE_WEST.west();
    static final BlockPos PIPE_PUMP = PIPE_TANK.below();
    static final BlockPos PIPE_WATER = PIPE_PUMP.below();
    /**
     * The four redstone blocks surround the pump at (1,3,2) on its west, east, north and south
     * sides.
     */
    static final BlockPos PIPE_REDSTONE = PIPE_PUMP.west();
    static final BlockPos PIPE_REDSTONE_EAST = PIPE_PUMP.east();
    static final BlockPos PIPE_REDSTONE_NORTH = PIPE_PUMP.north();
    static final BlockPos PIPE_REDSTONE_SOUTH = PIPE_PUMP.south();
    /**
     * The ceiling sprinkler hangs under the root pipe at (3,3,2), and the floor sprinkler stands
     * on the east pipe at (4,5,2).
     */
    static final BlockPos PIPE_CEILING_SPRINKLER = PIPE_ROOT.below();
    static final BlockPos PIPE_FLOOR_SPRINKLER = PIPE_EAST.above();
    static final BlockPos PIPE_CEILING_PLANTER = new BlockPos(3, 2, 4);
    static final BlockPos PIPE_FLOOR_PLANTER = new BlockPos(4, 6, 4);
    static final BlockPos PIPE_HYDRO_OUTSIDE_SPRAY = PIPE_FAR_EAST.above();
    static final BlockPos PIPE_HYDRO_IN_FLOOR_SPRAY = PIPE_PORT_SUPPORT.above();
    static final BlockPos PIPE_TFC_FARMLAND = new BlockPos(2, 2, 3);
    /**
     * This is the largest difference assertApproximately accepts between two floats.
     */
    static final float EPSILON = 1.0E-5F;

    private FertigationGameTestSupport() {
    }

    static void prepareDownScenario(GameTestHelper helper) {
        prepareDownScenario(helper, Blocks.WATER.defaultBlockState(), Fluids.WATER);
    }

    /**
     * The source block is placed with sourceState, while each aqueduct is filled with the separate
     * fluid argument, so a caller can pair a non-water source block with a matching fluid.
     */
    static void prepareDownScenario(GameTestHelper helper, BlockState sourceState, Fluid fluid) {
        preparePad(helper);
        helper.setBlock(DOWN_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        prepareAqueductLine(helper, LOWER_AQUEDUCTS, LOWER_SOURCE, sourceState, fluid);
    }

    static void prepareSideOnlyScenario(GameTestHelper helper) {
        preparePad(helper);
        helper.setBlock(SIDE_ONLY_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        prepareAqueductLine(helper, LOWER_AQUEDUCTS, LOWER_SOURCE, Blocks.WATER.defaultBlockState(), Fluids.WATER);
    }

    static void prepareAboveOnlyScenario(GameTestHelper helper) {
        preparePad(helper);
        helper.setBlock(ABOVE_ONLY_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        prepareAqueductLine(helper, UPPER_AQUEDUCTS, UPPER_SOURCE, Blocks.WATER.defaultBlockState(), Fluids.WATER);
    }

    /**
     * Sets all three nutrients to zero after placing, so every test starts from the same
     * empty-nutrient baseline.
     */
    static void setFarmland(GameTestHelper helper, BlockPos pos, SoilBlockType.Variant variant) {
        helper.setBlock(pos, farmlandState(variant));
        resetFarmland(farmland(helper, pos));
    }

    /**
     * Fills through the handler with a null side and commits with EXECUTE; the amount actually
     * accepted is not checked.
     */
    static void fillInjector(GameTestHelper helper, BlockPos injectorPos, Supplier<Fluid> fluid, int amount) {
        injector(helper, injectorPos).getFluidHandler(null)
            .fill(new FluidStack(fluid.get(), amount), IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * The output slot of the machine inventory is the staging slot these tests use. The stack is
     * copied so the caller's stack is not consumed. setChanged marks the block entity dirty after
     * the direct slot write.
     */
    static void stageInjectorInventoryItem(GameTestHelper helper, BlockPos injectorPos, ItemStack stack) {
        FertigationInjectorBlockEntity injector = injector(helper, injectorPos);
        injector.getMachineInventory().setStackInSlot(FertigationInjectorBlockEntity.OUTPUT_SLOT, stack.copy());
        injector.setChanged();
    }

    /**
     * The rack rests on stone at (3,1,3), and the barrel goes two blocks above the rack, on top of
     * the rack head.
     */
    static void prepareDripRackScenario(GameTestHelper helper) {
        preparePad(helper);
        helper.setBlock(DRIP_RACK.below(), Blocks.STONE);
        placeDripRack(helper, DRIP_RACK);
        helper.setBlock(DRIP_RACK_SOURCE, barrelState());
    }

    /**
     * Builds the same layout as the drip rack scenario, because the herbicide rack and source
     * constants resolve to the same positions.
     */
    static void prepareDripRackHerbicideScenario(GameTestHelper helper) {
        preparePad(helper);
        helper.setBlock(DRIP_HERBICIDE_RACK.below(), Blocks.STONE);
        placeDripRack(helper, DRIP_HERBICIDE_RACK);
        helper.setBlock(DRIP_HERBICIDE_SOURCE, barrelState());
    }

    /**
     * Turns on the mechanical power cheat mode first and discards the previous value it returns.
     */
    static void prepareFirmalifePipeScenario(GameTestHelper helper) {
        preparePad(helper);
        setFirmalifeMechanicalCheatMode(true);
        helper.setBlock(PIPE_INJECTOR, ModBlocks.FERTIGATION_INJECTOR.get().defaultBlockState());
        // The root pipe connects down to the ceiling sprinkler, and the east pipe connects up to
        // the floor sprinkler. The far-east pipe opens upward and south, and the port support
        // opens only downward toward the south-east pipe.
        helper.setBlock(PIPE_ROOT, pipeState(Direction.WEST, Direction.EAST, Direction.DOWN));
        helper.setBlock(PIPE_WEST, pipeState(Direction.EAST, Direction.WEST));
        helper.setBlock(PIPE_EAST, pipeState(Direction.WEST, Direction.EAST, Direction.UP));
        helper.setBlock(PIPE_FAR_EAST, pipeState(Direction.WEST, Direction.SOUTH, Direction.UP));
        helper.setBlock(PIPE_SOUTH_EAST, pipeState(Direction.NORTH, Direction.UP));
        helper.setBlock(PIPE_PORT_SUPPORT, pipeState(Direction.DOWN));
        helper.setBlock(PIPE_CEILING_SPRINKLER, FLBlocks.SPRINKLER.get().defaultBlockState());
        helper.setBlock(PIPE_FLOOR_SPRINKLER, FLBlocks.FLOOR_SPRINKLER.get().defaultBlockState());
        helper.setBlock(PIPE_TANK, FLBlocks.IRRIGATION_TANK.get().defaultBlockState());
        helper.setBlock(PIPE_PUMP, FLBlocks.PUMPING_STATION.get().defaultBlockState());
        helper.setBlock(PIPE_WATER, Blocks.WATER.defaultBlockState());
        // Redstone blocks go on all four horizontal sides of the pump so it receives a direct
        // signal.
        helper.setBlock(PIPE_REDSTONE, Blocks.REDSTONE_BLOCK.defaultBlockState());
        helper.setBlock(PIPE_REDSTONE_EAST, Blocks.REDSTONE_BLOCK.defaultBlockState());
        helper.setBlock(PIPE_REDSTONE_NORTH, Blocks.REDSTONE_BLOCK.defaultBlockState());
        helper.setBlock(PIPE_REDSTONE_SOUTH, Blocks.REDSTONE_BLOCK.defaultBlockState());
        // Powering and validating run last because they look up the pump and sprinkler block
        // entities created by the placements above.
        powerPumpingStation(helper, PIPE_PUMP);
        setSprinklerValid(helper, PIPE_CEILING_SPRINKLER);
        setSprinklerValid(helper, PIPE_FLOOR_SPRINKLER);
    }

    /**
     * Writes through the level with absolute coordinates and then runs the block's placement hook
     * with no placer and an empty stack, as if the rack had been placed normally.
     */
    static void placeDripRack(GameTestHelper helper, BlockPos rackPos) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(rackPos);
        BlockState state = ModBlocks.DRIP_IRRIGATION_RACK.get().defaultBlockState();
        // UPDATE_ALL sends a block update to neighbours and syncs the change to clients.
        level.setBlock(absolutePos, state, Block.UPDATE_ALL);
        // Calls setPlacedBy on the fresh state so the block's own placement logic also runs.
        ModBlocks.DRIP_IRRIGATION_RACK.get().setPlacedBy(level, absolutePos, state, null, ItemStack.EMPTY);
    }

    /**
     * Builds a placement context as if a rack item were used by no player on the top face of the
     * block at rackPos, with the hit at the block centre.
     */
    static BlockPlaceContext dripRackPlacementContext(GameTestHelper helper, BlockPos rackPos) {
        BlockPos absolutePos = helper.absolutePos(rackPos);
        return new BlockPlaceContext(new UseOnContext(
            helper.getLevel(),
            null,
            InteractionHand.MAIN_HAND,
            new ItemStack(ModItems.DRIP_IRRIGATION_RACK.get()),
            new BlockHitResult(Vec3.atCenterOf(absolutePos), Direction.UP, absolutePos, false)
        ));
    }

    /**
     * Tries fill strategies in turn until one reports a positive amount. First it overwrites the
     * barrel's own tank, then it tries the barrel's sided inventories, then the block fluid
     * capability on six sides and finally with no side. The test fails if none fills anything.
     */
    static void fillDripRackSource(GameTestHelper helper, BlockPos sourcePos, Supplier<Fluid> fluid, int amount) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(sourcePos);
        FluidStack fillStack = new FluidStack(fluid.get(), amount);
        int filled = 0;

        if (level.getBlockEntity(absolutePos) instanceof BarrelBlockEntity barrel) {
            BarrelBlockEntity.BarrelInventory inventory = barrel.getInventory();
            if (inventory.getFluidHandler() instanceof InventoryFluidTank tank) {
                // setFluid replaces the tank contents outright, so filled is reported as the full
                // requested amount without a capacity check.
                tank.setFluid(fillStack.copy());
                // Notifies the barrel inventory that its tank changed after the direct write.
                inventory.fluidTankChanged();
                filled = fillStack.getAmount();
            }
        }

        // This path is reached only when the barrel's handler is not an InventoryFluidTank or the
        // block is not a barrel.
        if (filled <= 0 && level.getBlockEntity(absolutePos) instanceof BarrelBlockEntity sideBarrel) {
            // Walks Direction.values() order, which is DOWN, UP, NORTH, SOUTH, WEST, EAST, and
            // stops at the first side that accepts fluid.
            for (Direction side : Direction.values()) {
                IFluidHandler handler = sideBarrel.getSidedFluidInventory(side);
                if (handler != null) {
                    filled = tryFillHandler(handler, fillStack);
                    if (filled > 0) {
                        break;
                    }
                }
            }
        }

        // The capability fallbacks use a fixed side order: UP, NORTH, SOUTH, WEST, EAST, DOWN,
        // then a null side.
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.UP);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.NORTH);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.SOUTH);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.WEST);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.EAST);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, Direction.DOWN);
        }
        if (filled <= 0) {
            filled = fillSource(level, absolutePos, fillStack, null);
        }

        if (filled <= 0) {
            helper.fail("Failed to fill the drip rack source at " + sourcePos + " (absolute " + absolutePos + ")");
        }
    }

    /**
     * Adds a support leg with no player, supplying a leg item stack, and returns whether
     * tryAddSupportLeg succeeded.
     */
    static boolean addDripRackLeg(GameTestHelper helper, BlockPos rackPartPos) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(rackPartPos);
        BlockState state = level.getBlockState(absolutePos);
        return DripIrrigationRackBlock.tryAddSupportLeg(level, absolutePos, state, null, new ItemStack(ModItems.DRIP_IRRIGATION_RACK_LEG.get()));
    }

    /**
     * Only the Y of the converted position is used: it turns a relative layer height into an
     * absolute Y. For example, targetLayerY 0 gives the structure origin's absolute Y.
     */
    static int dripRackRadius(GameTestHelper helper, BlockPos rackPos, int targetLayerY) {
        return DripRackTargetScanner.getEffectiveRadius(
            helper.getLevel(),
            helper.absolutePos(rackPos),
            helper.absolutePos(new BlockPos(0, targetLayerY, 0)).getY()
        );
    }

    /**
     * The cast throws ClassCastException if a different block entity is at rackPos.
     */
    static DripIrrigationRackBlockEntity dripRack(GameTestHelper helper, BlockPos rackPos) {
        return (DripIrrigationRackBlockEntity) helper.getBlockEntity(rackPos);
    }

    static FertigationInjectorBlockEntity injector(GameTestHelper helper, BlockPos injectorPos) {
        return (FertigationInjectorBlockEntity) helper.getBlockEntity(injectorPos);
    }

    /**
     * Replays the survival break sequence step by step: playerWillDestroy, removeBlock, destroy,
     * then playerDestroy with the tool in hand.
     */
    static void breakBlockAsSurvivalPlayer(GameTestHelper helper, BlockPos pos, ItemStack tool) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(pos);
        BlockState state = level.getBlockState(absolutePos);
        if (state.isAir()) {
            helper.fail("Expected a block to break at " + pos + " (absolute " + absolutePos + ")");
            return;
        }
        // The block entity is read before removal because it is gone from the level afterwards,
        // while playerDestroy still needs it.
        BlockEntity blockEntity = level.getBlockEntity(absolutePos);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Turning off instabuild keeps the mock player off the creative break path.
        player.getAbilities().instabuild = false;
        player.setItemInHand(InteractionHand.MAIN_HAND, tool.copy());
        // The state returned by playerWillDestroy replaces the original one and is passed to the
        // later calls.
        state = state.getBlock().playerWillDestroy(level, absolutePos, state, player);
        if (!level.removeBlock(absolutePos, false)) {
            helper.fail("Expected block removal to succeed at " + pos + " (absolute " + absolutePos + ")");
            return;
        }
        state.getBlock().destroy(level, absolutePos, state);
        state.getBlock().playerDestroy(level, player, absolutePos, state, blockEntity, player.getMainHandItem());
    }

    /**
     * Runs only playerWillDestroy and removeBlock. It discards the returned state and skips
     * destroy and playerDestroy, so no playerDestroy drops follow.
     */
    static void breakRackStructureAsSurvivalPlayer(GameTestHelper helper, BlockPos pos, ItemStack tool) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(pos);
        BlockState state = level.getBlockState(absolutePos);
        if (state.isAir()) {
            helper.fail("Expected a rack block to break at " + pos + " (absolute " + absolutePos + ")");
            return;
        }
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.getAbilities().instabuild = false;
        player.setItemInHand(InteractionHand.MAIN_HAND, tool.copy());
        state.getBlock().playerWillDestroy(level, absolutePos, state, player);
        if (!level.removeBlock(absolutePos, false)) {
            helper.fail("Expected rack removal to succeed at " + pos + " (absolute " + absolutePos + ")");
        }
    }

    static FarmlandBlockEntity farmland(GameTestHelper helper, BlockPos pos) {
        return (FarmlandBlockEntity) helper.getBlockEntity(pos);
    }

    static LargePlanterBlockEntity planter(GameTestHelper helper, BlockPos pos) {
        return (LargePlanterBlockEntity) helper.getBlockEntity(pos);
    }

    /**
     * Sets nitrogen, phosphorous and potassium to 1.0, the opposite of resetFarmland's zeros.
     */
    static void maxOutFarmland(FarmlandBlockEntity farmland) {
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.NITROGEN, 1.0F);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS, 1.0F);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM, 1.0F);
    }

    static BlockState blockState(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)).defaultBlockState();
    }

    /**
     * Finds the first integer property named "age" and sets it to its highest allowed value. For
     * example, a crop with ages 0 to 7 becomes age 7, and a state with no such property comes back
     * unchanged.
     */
    static BlockState withMaxAge(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof IntegerProperty integerProperty && "age".equals(integerProperty.getName())) {
                int maxAge = integerProperty.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(0);
                return state.setValue(integerProperty, maxAge);
            }
        }
        return state;
    }

    /**
     * Fails if the block is not a dead crop or its MATURE flag differs from mature, and reports
     * the registry id that was found.
     */
    static void assertDeadCrop(GameTestHelper helper, BlockPos pos, boolean mature, String message) {
        BlockState state = helper.getBlockState(pos);
        if (!(state.getBlock() instanceof DeadCropBlock) || !state.getValue(DeadCropBlock.MATURE).equals(mature)) {
            helper.fail(message + " Found: " + BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        }
    }

    /**
     * Fails only when the difference exceeds 1.0E-5. For example, 0.5 against 0.500001 differs by
     * 1.0E-6 and passes.
     */
    static void assertApproximately(GameTestHelper helper, float actual, float expected, String message) {
        if (Math.abs(actual - expected) > EPSILON) {
            helper.fail(message + " Expected: " + expected + ", actual: " + actual);
        }
    }

    static ModFluids.FertigationFluidEntry nitrogen() {
        return ModFluids.NITROGEN_SOLUTION;
    }

    static ModFluids.FertigationFluidEntry herbicide() {
        return ModFluids.ROTTEN_COMPOST_HERBICIDE;
    }

    /**
     * Lays a 6 by 6 floor of 36 stone blocks at y=0, covering x and z from 0 to 5.
     */
    static void preparePad(GameTestHelper helper) {
        for (int x = 0; x <= 5; x++) {
            for (int z = 0; z <= 5; z++) {
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
            }
        }
    }

    /**
     * For the two hydroponic spray positions it rewrites the pipe below to open upward. The
     * far-east pipe gets its usual west, south and up state, and the port support gains UP to
     * reach the planter at (5,6,3). Nutrients are then zeroed.
     */
    static void setHydroponicPlanter(GameTestHelper helper, BlockPos pos) {
        helper.setBlock(pos, FLBlocks.HYDROPONIC_PLANTER.get().defaultBlockState());
        if (pos.equals(PIPE_HYDRO_OUTSIDE_SPRAY)) {
            helper.setBlock(PIPE_FAR_EAST, pipeState(Direction.WEST, Direction.SOUTH, Direction.UP));
        } else if (pos.equals(PIPE_HYDRO_IN_FLOOR_SPRAY)) {
            helper.setBlock(PIPE_PORT_SUPPORT, pipeState(Direction.DOWN, Direction.UP));
        }
        resetPlanter(planter(helper, pos));
    }

    static void setQuadPlanter(GameTestHelper helper, BlockPos pos) {
        helper.setBlock(pos, FLBlocks.QUAD_PLANTER.get().defaultBlockState());
        resetPlanter(planter(helper, pos));
    }

    /**
     * Returns the value the config held before the change, which callers can use to restore it.
     */
    static boolean setFirmalifePipeConfig(boolean value) {
        return setFirmalifeBooleanConfig(FLConfig.SERVER.usePipesForSprinklers, value);
    }

    static boolean setFirmalifeMechanicalCheatMode(boolean value) {
        return setFirmalifeBooleanConfig(FLConfig.SERVER.mechanicalPowerCheatMode, value);
    }

    /**
     * Asks the cycle helper for the next due time starting from the next tick, using the
     * sprinkler's absolute position.
     */
    static long nextFirmalifeCycleAfterRebuild(GameTestHelper helper, BlockPos sprinklerPos) {
        return InjectorFirmalifeCycleHelper.nextDueGameTime(
            helper.getLevel().getGameTime() + 1L,
            helper.absolutePos(sprinklerPos)
        );
    }

    /**
     * Waits two ticks and then powers the pump again before running the action.
     */
    static void afterFirmalifePumpReady(GameTestHelper helper, Runnable action) {
        helper.runAfterDelay(2L, () -> {
            powerPumpingStation(helper, PIPE_PUMP);
            action.run();
        });
    }

    /**
     * Chains the pump wait with the readiness poll, so the action runs only once the pipe carrier
     * and sprinkler are ready.
     */
    static void afterFirmalifePipeReady(GameTestHelper helper, BlockPos injectorPos, BlockPos sprinklerPos, Runnable action) {
        afterFirmalifePumpReady(helper, () -> waitForFirmalifePipeReady(helper, injectorPos, sprinklerPos, 0, action));
    }

    /**
     * Builds a one-line diagnostic string for failure messages. The pump and sprinkler readings
     * always come from the fixed pipe-scenario positions, whatever injectorPos is; a sprinkler
     * search that finds nothing prints as null.
     */
    static String describeInjector(GameTestHelper helper, BlockPos injectorPos) {
        FertigationInjectorBlockEntity injector = injector(helper, injectorPos);
        InjectorCarrierMode carrierMode = InjectorCarrierMode.byId(injector.getCarrierModeId());
        InjectorUiStatus status = injector.getUiStatus();
        boolean pumpCheat = FLConfig.SERVER.mechanicalPowerCheatMode.get();
        int directSignal = helper.getLevel().getDirectSignalTo(helper.absolutePos(PIPE_PUMP));
        boolean pumping = helper.getBlockEntity(PIPE_PUMP) instanceof PumpingStationBlockEntity pumpingStation
            && pumpingStation.isPumping();
        Object ceilingFluid = SprinklerBlockEntity.searchForFluid(
            helper.getLevel(),
            helper.absolutePos(PIPE_CEILING_SPRINKLER),
            Direction.UP,
            false
        );
        Object floorFluid = SprinklerBlockEntity.searchForFluid(
            helper.getLevel(),
            helper.absolutePos(PIPE_FLOOR_SPRINKLER),
            Direction.DOWN,
            false
        );
        return "status=" + status
            + ", mode=" + carrierMode
            + ", segments=" + injector.getConnectedSegmentCount()
            + ", targets=" + injector.getPrimaryTargetCount()
            + ", drain=" + injector.getPredictedDrainAmount()
            + ", stored=" + injector.getStoredFluid().getAmount()
            + ", cheat=" + pumpCheat
            + ", directSignal=" + directSignal
            + ", pumping=" + pumping
            + ", ceilingFluid=" + ceilingFluid
            + ", floorFluid=" + floorFluid;
    }

    /**
     * All aqueducts are placed before the source, and each aqueduct is then given fluid directly
     * through fillAqueduct.
     */
    private static void prepareAqueductLine(GameTestHelper helper, List<BlockPos> aqueductPositions, BlockPos sourcePos, BlockState sourceState, Fluid fluid) {
        for (BlockPos aqueductPos : aqueductPositions) {
            helper.setBlock(aqueductPos, aqueductState());
        }
        helper.setBlock(sourcePos, sourceState);
        fillAqueductLine(helper, aqueductPositions, fluid);
    }

    private static void fillAqueductLine(GameTestHelper helper, List<BlockPos> aqueductPositions, Fluid fluid) {
        for (BlockPos pos : aqueductPositions) {
            fillAqueduct(helper, pos, fluid);
        }
    }

    /**
     * Fails the test if the block is not an aqueduct or if placeLiquid rejects the fluid.
     */
    private static void fillAqueduct(GameTestHelper helper, BlockPos relativePos, Fluid fluid) {
        ServerLevel level = helper.getLevel();
        BlockPos absolutePos = helper.absolutePos(relativePos);
        BlockState state = level.getBlockState(absolutePos);
        if (!(state.getBlock() instanceof AqueductBlock aqueduct)) {
            helper.fail("Expected an aqueduct block at " + relativePos);
            return;
        }
        if (!aqueduct.placeLiquid(level, absolutePos, state, fluid.defaultFluidState())) {
            helper.fail("Failed to place test fluid into aqueduct at " + relativePos);
        }
    }

    private static void resetFarmland(FarmlandBlockEntity farmland) {
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.NITROGEN, 0.0F);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS, 0.0F);
        farmland.setNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM, 0.0F);
    }

    private static void resetPlanter(LargePlanterBlockEntity planter) {
        planter.setNutrient(FarmlandBlockEntity.NutrientType.NITROGEN, 0.0F);
        planter.setNutrient(FarmlandBlockEntity.NutrientType.PHOSPHOROUS, 0.0F);
        planter.setNutrient(FarmlandBlockEntity.NutrientType.POTASSIUM, 0.0F);
    }

    /**
     * Silently does nothing when no sprinkler block entity is present. Otherwise it marks the
     * sprinkler valid with 0 and the greenhouse climate type.
     */
    private static void setSprinklerValid(GameTestHelper helper, BlockPos pos) {
        if (helper.getBlockEntity(pos) instanceof SprinklerBlockEntity sprinkler) {
            sprinkler.setValid(helper.getLevel(), helper.absolutePos(pos), true, 0, ClimateType.GREENHOUSE);
        }
    }

    /**
     * Feeds the pump's rotation node a rotation of 1.0 from the north and fails the test if no
     * pumping station is at pos.
     */
    private static void powerPumpingStation(GameTestHelper helper, BlockPos pos) {
        if (helper.getBlockEntity(pos) instanceof PumpingStationBlockEntity pumpingStation) {
            pumpingStation.getRotationNode().update(1L, Direction.NORTH, Rotation.of(Direction.NORTH, 1.0F));
            return;
        }
        helper.fail("Expected a pumping station block entity at " + pos);
    }

    /**
     * Casts the Supplier to a TFC ServerValue so the stored value can be written; a supplier of
     * any other type throws ClassCastException here.
     */
    private static boolean setFirmalifeBooleanConfig(Supplier<Boolean> supplier, boolean value) {
        @SuppressWarnings({"rawtypes", "unchecked"})
        ConfigBuilder.ServerValue<Boolean> configValue = (ConfigBuilder.ServerValue) supplier;
        boolean oldValue = configValue.get();
        configValue.value().set(value);
        return oldValue;
    }

    /**
     * Returns 0 when the block exposes no fluid capability on that side.
     */
    private static int fillSource(ServerLevel level, BlockPos pos, FluidStack fluidStack, Direction side) {
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
        return handler == null ? 0 : tryFillHandler(handler, fluidStack);
    }

    /**
     * Simulates first so a rejecting handler is left untouched, and gives each fill call its own
     * copy of the stack.
     */
    private static int tryFillHandler(IFluidHandler handler, FluidStack fluidStack) {
        if (handler.fill(fluidStack.copy(), IFluidHandler.FluidAction.SIMULATE) <= 0) {
            return 0;
        }
        return handler.fill(fluidStack.copy(), IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * Uses a shale aqueduct facing east, the same orientation for every aqueduct in a line.
     */
    private static BlockState aqueductState() {
        return TFCBlocks.ROCK_BLOCKS.get(Rock.SHALE).get(Rock.BlockType.AQUEDUCT).get()
            .defaultBlockState()
            .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST);
    }

    private static BlockState farmlandState(SoilBlockType.Variant variant) {
        return TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).get(variant).get().defaultBlockState();
    }

    static BlockState grassState(SoilBlockType.Variant variant) {
        return TFCBlocks.SOIL.get(SoilBlockType.GRASS).get(variant).get().defaultBlockState();
    }

    static BlockState dirtState(SoilBlockType.Variant variant) {
        return TFCBlocks.SOIL.get(SoilBlockType.DIRT).get(variant).get().defaultBlockState();
    }

    private static BlockState barrelState() {
        return TFCBlocks.WOODS.get(Wood.OAK).get(Wood.BlockType.BARREL).get().defaultBlockState();
    }

    /**
     * Clears all six connection flags and then sets only the listed ones; for example, WEST and
     * EAST give a straight east-west pipe.
     */
    static BlockState copperPipeState(Direction... connectedDirections) {
        BlockState state = DirectionPropertyBlock.setAllDirections(FLBlocks.COPPER_PIPE.get().defaultBlockState(), false);
        for (Direction direction : connectedDirections) {
            state = state.setValue(DirectionPropertyBlock.getProperty(direction), true);
        }
        return state;
    }

    static BlockState oxidizedPipeState(Direction... connectedDirections) {
        BlockState state = DirectionPropertyBlock.setAllDirections(FLBlocks.OXIDIZED_COPPER_PIPE.get().defaultBlockState(), false);
        for (Direction direction : connectedDirections) {
            state = state.setValue(DirectionPropertyBlock.getProperty(direction), true);
        }
        return state;
    }

    private static BlockState pipeState(Direction... connectedDirections) {
        return copperPipeState(connectedDirections);
    }

    /**
     * Checks once per tick and gives up after 120 retries. Counting starts after the two-tick pump
     * delay, so the failure comes about 122 ticks after the call.
     */
    private static void waitForFirmalifePipeReady(GameTestHelper helper, BlockPos injectorPos, BlockPos sprinklerPos, int elapsedTicks, Runnable action) {
        if (isFirmalifePipeReady(helper, injectorPos, sprinklerPos)) {
            action.run();
            return;
        }
        if (elapsedTicks >= 120) {
            helper.fail("Expected the Firmalife pipe carrier and sprinkler to become ready before the GameTest timeout. " + describeInjector(helper, injectorPos));
            return;
        }
        helper.runAfterDelay(1L, () -> waitForFirmalifePipeReady(helper, injectorPos, sprinklerPos, elapsedTicks + 1, action));
    }

    /**
     * The pipe counts as ready only when the injector is in FIRMALIFE_PIPE mode with at least one
     * connected segment. The sprinkler must also be a recognised type, be valid, and find fluid in
     * its search direction.
     */
    private static boolean isFirmalifePipeReady(GameTestHelper helper, BlockPos injectorPos, BlockPos sprinklerPos) {
        FertigationInjectorBlockEntity injector = injector(helper, injectorPos);
        if (InjectorCarrierMode.byId(injector.getCarrierModeId()) != InjectorCarrierMode.FIRMALIFE_PIPE || injector.getConnectedSegmentCount() <= 0) {
            return false;
        }
        if (!(helper.getBlockEntity(sprinklerPos) instanceof SprinklerBlockEntity sprinkler)) {
            return false;
        }
        Direction fluidSearchDirection = sprinklerFluidSearchDirection(helper.getBlockState(sprinklerPos));
        return fluidSearchDirection != null
            && sprinkler.isValid()
            && SprinklerBlockEntity.searchForFluid(helper.getLevel(), helper.absolutePos(sprinklerPos), fluidSearchDirection, false) != null;
    }

    /**
     * Floor sprinklers search downward and ceiling sprinklers upward; any other block gives null,
     * which isFirmalifePipeReady treats as not ready.
     */
    private static Direction sprinklerFluidSearchDirection(BlockState sprinklerState) {
        return sprinklerState.getBlock() == FLBlocks.FLOOR_SPRINKLER.get()
            ? Direction.DOWN
            : sprinklerState.getBlock() == FLBlocks.SPRINKLER.get()
                ? Direction.UP
                : null;
    }
}
