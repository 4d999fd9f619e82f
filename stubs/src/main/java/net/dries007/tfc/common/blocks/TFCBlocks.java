// Stand-in for TFC's TFCBlocks: TFC's blocks and their block items, registered under tfc: ids when this class loads.
package net.dries007.tfc.common.blocks;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.dries007.tfc.common.blocks.crop.CropBlock;
import net.dries007.tfc.common.blocks.crop.DeadCropBlock;
import net.dries007.tfc.common.blocks.crop.WildCropBlock;
import net.dries007.tfc.common.blocks.devices.BarrelBlock;
import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.dries007.tfc.common.blocks.rock.Rock;
import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.dries007.tfc.common.blocks.soil.FarmlandBlock;
import net.dries007.tfc.common.blocks.soil.SoilBlockType;
import net.dries007.tfc.common.blocks.wood.Wood;
import net.dries007.tfc.common.fluids.TFCFluids;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class TFCBlocks {
    /** tfc:dirt/<variant>, tfc:grass/<variant>, tfc:farmland/<variant>. */
    public static final Map<SoilBlockType, Map<SoilBlockType.Variant, Supplier<Block>>> SOIL = new EnumMap<>(SoilBlockType.class);
    /** tfc:rock/aqueduct/<rock>. */
    public static final Map<Rock, Map<Rock.BlockType, Supplier<Block>>> ROCK_BLOCKS = new EnumMap<>(Rock.class);
    /** tfc:wood/barrel/<wood>. */
    public static final Map<Wood, Map<Wood.BlockType, Supplier<Block>>> WOODS = new EnumMap<>(Wood.class);
    public static final Supplier<LiquidBlock> SALT_WATER = register("fluid/salt_water",
        new LiquidBlock(TFCFluids.SALT_WATER.getSource(), BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)), false);

    static {
        for (SoilBlockType type : SoilBlockType.values()) {
            SOIL.put(type, new EnumMap<>(SoilBlockType.Variant.class));
        }
        for (SoilBlockType.Variant variant : SoilBlockType.Variant.values()) {
            String name = variant.getSerializedName();
            Supplier<Block> dirt = register("dirt/" + name, new Block(props()), true);
            SOIL.get(SoilBlockType.DIRT).put(variant, dirt);
            SOIL.get(SoilBlockType.GRASS).put(variant, register("grass/" + name, new ConnectedGrassBlock(props(), dirt), true));
            SOIL.get(SoilBlockType.FARMLAND).put(variant, register("farmland/" + name, new FarmlandBlock(props()), true));
        }
        for (Rock rock : Rock.values()) {
            ROCK_BLOCKS.put(rock, Map.of(Rock.BlockType.AQUEDUCT, register("rock/aqueduct/" + name(rock), new AqueductBlock(props()), true)));
        }
        for (Wood wood : Wood.values()) {
            WOODS.put(wood, Map.of(Wood.BlockType.BARREL, register("wood/barrel/" + name(wood), new BarrelBlock(props()), true)));
        }
        // Only the carrot crop blocks and one plant are registered here, whereas TFC registers
        // dead, planted and wild blocks for each of its many crops, and many plants.
        Supplier<Block> deadCarrot = register("dead_crop/carrot", new DeadCropBlock(props()), false);
        register("crop/carrot", new CropBlock(props(), deadCarrot), false);
        register("wild_crop/carrot", new WildCropBlock(props()), true);
        register("plant/bluegrass", new Block(props()), true);
    }

    private TFCBlocks() {}

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of();
    }

    private static String name(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    private static <B extends Block> Supplier<B> register(String path, B block, boolean withItem) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tfc", path);
        Registry.register(BuiltInRegistries.BLOCK, id, block);
        if (withItem) {
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }
        return () -> block;
    }
}
