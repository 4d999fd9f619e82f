// Stand-in for Firmalife's FLBlocks: the greenhouse irrigation blocks, registered under firmalife: ids.
package com.eerussianguy.firmalife.common.blocks;

import java.util.function.Supplier;

import com.eerussianguy.firmalife.common.blocks.greenhouse.FloorSprinklerBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.HydroponicPlanterBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.LargePlanterBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.PumpingStationBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.SprinklerBlock;
import com.eerussianguy.firmalife.common.blocks.greenhouse.SprinklerPipeBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class FLBlocks {
    public static final Supplier<Block> COPPER_PIPE = register("copper_pipe", new SprinklerPipeBlock(props()));
    public static final Supplier<Block> OXIDIZED_COPPER_PIPE = register("oxidized_copper_pipe", new SprinklerPipeBlock(props()));
    public static final Supplier<Block> SPRINKLER = register("sprinkler", new SprinklerBlock(props()));
    public static final Supplier<Block> FLOOR_SPRINKLER = register("floor_sprinkler", new FloorSprinklerBlock(props()));
    public static final Supplier<Block> IRRIGATION_TANK = register("irrigation_tank", new Block(props()));
    public static final Supplier<Block> PUMPING_STATION = register("pumping_station", new PumpingStationBlock(props()));
    public static final Supplier<Block> HYDROPONIC_PLANTER = register("hydroponic_planter", new HydroponicPlanterBlock(props()));
    public static final Supplier<Block> QUAD_PLANTER = register("quad_planter", new LargePlanterBlock(props()));

    private FLBlocks() {}

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of().strength(2.0F).noOcclusion();
    }

    /**
     * Registers the block as soon as this class loads and returns a supplier of that same
     * instance, where Firmalife adds its blocks through a deferred register.
     */
    private static Supplier<Block> register(String name, Block block) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("firmalife", name), block);
        return () -> block;
    }
}
