// Stand-in for Firmalife's FLBlockEntities: the irrigation block entity types, registered under firmalife: ids.
package com.eerussianguy.firmalife.common.blockentities;

import com.eerussianguy.firmalife.common.blocks.FLBlocks;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FLBlockEntities {
    public static final BlockEntityType<SprinklerBlockEntity> SPRINKLER = register("sprinkler", SprinklerBlockEntity::new, FLBlocks.SPRINKLER.get(), FLBlocks.FLOOR_SPRINKLER.get());
    public static final BlockEntityType<PumpingStationBlockEntity> PUMPING_STATION = register("pumping_station", PumpingStationBlockEntity::new, FLBlocks.PUMPING_STATION.get());
    public static final BlockEntityType<LargePlanterBlockEntity> LARGE_PLANTER = register("large_planter", LargePlanterBlockEntity::new, FLBlocks.QUAD_PLANTER.get());
    public static final BlockEntityType<HydroponicPlanterBlockEntity> HYDROPONIC_PLANTER = register("hydroponic_planter", HydroponicPlanterBlockEntity::new, FLBlocks.HYDROPONIC_PLANTER.get());

    private FLBlockEntities() {}

    /**
     * Registers each type into the built-in registry as soon as this class loads, where Firmalife
     * adds its block entity types through a deferred register.
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("firmalife", name), BlockEntityType.Builder.of(factory, blocks).build(null));
    }
}
