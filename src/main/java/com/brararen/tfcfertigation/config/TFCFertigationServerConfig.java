/*
 * Defines the mod's server config. The static block registers four bounded integer entries in two
 * sections on one builder, then builds SPEC from it. The static accessors read the loaded value of
 * each entry. Values must be constructed before build() is called, because only entries defined on
 * the builder by then end up in SPEC.
 */
package com.brararen.tfcfertigation.config;

import com.brararen.tfcfertigation.util.FertigationConstants;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TFCFertigationServerConfig {
    /**
     * Spec to register as the server config. Its layout is fixed by the order of calls in the
     * Values constructor.
     */
    public static final ModConfigSpec SPEC;

    private static final Values VALUES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        VALUES = new Values(builder);
        SPEC = builder.build();
    }

    private TFCFertigationServerConfig() {
    }

    public static int injectorFarmlandRadius() {
        // Returns the value loaded from the config file, not the FertigationConstants default.
        return VALUES.injectorFarmlandRadius.getAsInt();
    }

    public static int injectorFarmlandVerticalRange() {
        return VALUES.injectorFarmlandVerticalRange.getAsInt();
    }

    public static int dripRackRadius() {
        return VALUES.dripRackRadius.getAsInt();
    }

    public static int dripRackSearchDepth() {
        return VALUES.dripRackSearchDepth.getAsInt();
    }

    /**
     * Holds the entry handles. Constructing it is what defines the entries on the builder.
     */
    private static final class Values {
        private final ModConfigSpec.IntValue injectorFarmlandRadius;
        private final ModConfigSpec.IntValue injectorFarmlandVerticalRange;
        private final ModConfigSpec.IntValue dripRackRadius;
        private final ModConfigSpec.IntValue dripRackSearchDepth;

        private Values(ModConfigSpec.Builder builder) {
            // Each push must be matched by a pop before the next section opens, or later entries
            // would nest under this one. The keys here become injector.farmlandRadius and
            // injector.farmlandVerticalRange.
            builder.comment(
                "Fertigation injector scan and coverage settings.",
                "灌肥机的耕地扫描与覆盖范围设置。"
            ).push("injector");

            // Defaults come from FertigationConstants. A stored value outside 0 to 8 fails the
            // spec's range check when the file is loaded.
            injectorFarmlandRadius = builder
                .comment(
                    "Horizontal farmland scan radius around each carrier-filled aqueduct segment.",
                    "Larger values widen the injector coverage along the aqueduct network.",
                    "灌肥机会对每段有载体水的引水渠周围按这个水平半径扫描耕地。",
                    "数值越大，沿渠覆盖范围越宽。"
                )
                .defineInRange("farmlandRadius", FertigationConstants.FARMLAND_RADIUS, 0, 8);
            injectorFarmlandVerticalRange = builder
                .comment(
                    "Vertical farmland scan range above and below each aqueduct segment.",
                    "Increase this if your farmland sits higher or lower than the aqueduct line.",
                    "灌肥机会对每段引水渠上下按这个垂直范围扫描耕地。",
                    "如果农田高度与水渠不齐，可以适当调大。"
                )
                .defineInRange("farmlandVerticalRange", FertigationConstants.FARMLAND_VERTICAL_RANGE, 0, 8);

            // Closes the injector section so that the dripRack section is opened at the top level.
            builder.pop();

            builder.comment(
                "Sprinkler rack scan and coverage settings.",
                "滴灌桶架的目标扫描与覆盖范围设置。"
            ).push("dripRack");

            dripRackRadius = builder
                .comment(
                    "Maximum spray radius cap for the sprinkler rack.",
                    "The actual radius now grows with the head height above the target layer, but it will never exceed this value.",
                    "喷洒桶架的最大喷洒半径上限。",
                    "实际半径会随喷头相对目标层的高度增加，但不会超过这个上限。"
                )
                .defineInRange("radius", FertigationConstants.DRIP_RACK_RADIUS, 0, 8);
            // The lower bound is 1, unlike the three radius and range entries, which accept 0. The
            // upper bound of 32 is also larger than theirs.
            dripRackSearchDepth = builder
                .comment(
                    "Maximum downward search depth for the nearest valid target layer.",
                    "Increase this if the farmland or target surface sits farther below the sprayer.",
                    "滴灌桶架向下寻找最近有效目标层的最大搜索深度。",
                    "如果农田或目标平面离龙头更低，可以适当调大。"
                )
                .defineInRange("searchDepth", FertigationConstants.DRIP_RACK_SEARCH_DEPTH, 1, 32);

            builder.pop();
        }
    }
}
