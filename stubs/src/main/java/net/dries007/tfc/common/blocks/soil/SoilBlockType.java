// Stand-in for TFC's SoilBlockType: the soil block kinds and the soil variants.
package net.dries007.tfc.common.blocks.soil;

import java.util.Locale;

public enum SoilBlockType {
    GRASS, DIRT, FARMLAND;

    public enum Variant {
        ALFISOL, MOLLISOL, OXISOL;

        /** Lower-case id part, e.g. "alfisol" in tfc:farmland/alfisol. */
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
