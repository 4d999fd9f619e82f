package com.brararen.tfcfertigation.util;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * The two fluid kinds every fertigation fluid registers: the still source and its flowing form,
 * sharing one set of properties from ModFluids.
 */
public final class FertigationFluid {
    /**
     * Not instantiable; the class only holds the source and flowing fluid types.
     */
    private FertigationFluid() {
    }

    /**
     * Both forms are built from the same Properties, so a source and its flowing form stay linked.
     */
    public static final class Source extends BaseFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static final class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }
    }
}
