// Stand-in for TFC's TFCBlockEntities: the farmland and barrel block entity types (tfc:farmland, tfc:barrel).
package net.dries007.tfc.common.blockentities;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class TFCBlockEntities {
    public static final BlockEntityType<FarmlandBlockEntity> FARMLAND = register("farmland",
        BlockEntityType.Builder.of(FarmlandBlockEntity::new, TFCBlocks.SOIL.get(SoilBlockType.FARMLAND).values().stream().map(s -> s.get()).toArray(Block[]::new)).build(null));
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel",
        BlockEntityType.Builder.of(BarrelBlockEntity::new, TFCBlocks.WOODS.values().stream().map(m -> m.get(Wood.BlockType.BARREL).get()).toArray(Block[]::new)).build(null));

    private TFCBlockEntities() {}

    private static <T extends BlockEntityType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("tfc", name), type);
    }
}
