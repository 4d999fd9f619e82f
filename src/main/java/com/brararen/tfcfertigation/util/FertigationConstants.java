/*
 * Shared tuning values and tag keys for the fertigation code. HerbicideHelper takes its scan box
 * size, its particle sample size and its plant tags from here, so changing those values changes
 * which blocks herbicide reaches and how many show particles.
 */
package com.brararen.tfcfertigation.util;

import com.brararen.tfcfertigation.TFCFertigation;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class FertigationConstants {
    /**
     * Tank size of the injector, in the same fluid units its tank uses.
     */
    public static final int INJECTOR_TANK_CAPACITY = 10_000;
    public static final int FERTILIZE_INTERVAL_TICKS = 20;
    public static final int CACHE_REBUILD_INTERVAL_TICKS = 40;
    public static final int MAX_SEGMENTS_PER_INJECTOR = 256;
    //引水渠波传播速度：每前进一格所需的 tick 数。
    public static final int AQUEDUCT_WAVE_TICKS_PER_SEGMENT = 10;
    /**
     * Horizontal reach from each aqueduct segment: 2 gives a 5 by 5 column of positions around it.
     */
    public static final int FARMLAND_RADIUS = 2;
    /**
     * Vertical reach: 1 checks the segment's own layer plus one above and one below, so each
     * segment scans 5 × 3 × 5 = 75 positions.
     */
    public static final int FARMLAND_VERTICAL_RANGE = 1;
    /**
     * The largest number of targets that get particles in one call, so cost stays flat however
     * many targets there are.
     */
    public static final int PARTICLE_SAMPLE_SIZE = 4;
    //波前在流方向上的“薄厚”，以引水渠格数计。
    public static final float AQUEDUCT_WAVE_FRONT_WIDTH_SEGMENTS = 1.0F;
    //滴灌架横向覆盖半径。
    public static final int DRIP_RACK_RADIUS = 4;
    public static final int DRIP_RACK_SEARCH_DEPTH = 8;
    public static final int DRIP_RACK_EFFECT_INTERVAL_TICKS = 3;
    /**
     * Tags in this mod's own namespace, created with TFCFertigation.id.
     */
    public static final TagKey<Fluid> FERTIGATION_CARRIERS = TagKey.create(Registries.FLUID, TFCFertigation.id("fertigation_carriers"));
    public static final TagKey<Block> HERBICIDE_CLEARABLE = TagKey.create(Registries.BLOCK, TFCFertigation.id("herbicide_clearable"));
    /**
     * The block and item forms of TFC's plants tag; HerbicideHelper accepts a block if either one
     * matches.
     */
    public static final TagKey<Block> TFC_PLANTS_BLOCK = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("tfc", "plants"));
    public static final TagKey<Item> TFC_PLANTS_ITEM = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("tfc", "plants"));

    private FertigationConstants() {
    }
}
