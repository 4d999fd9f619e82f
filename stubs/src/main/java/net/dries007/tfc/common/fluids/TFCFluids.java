// Stand-in for TFC's TFCFluids: salt water, fluids tfc:salt_water and tfc:flowing_salt_water with fluid type tfc:salt_water.
package net.dries007.tfc.common.fluids;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class TFCFluids {
    public static final FluidRegistryObject SALT_WATER = register("salt_water");

    private TFCFluids() {}

    /** Registers a source and flowing fluid; its liquid block is tfc:fluid/<name>. */
    private static FluidRegistryObject register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tfc", name);
        FluidType type = Registry.register(NeoForgeRegistries.FLUID_TYPES, id, new FluidType(FluidType.Properties.create()));
        FlowingFluid[] fluids = new FlowingFluid[2];
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(() -> type, () -> fluids[0], () -> fluids[1])
            .block(() -> (LiquidBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("tfc", "fluid/" + name)));
        fluids[0] = Registry.register(BuiltInRegistries.FLUID, id, new BaseFlowingFluid.Source(properties));
        fluids[1] = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath("tfc", "flowing_" + name), new BaseFlowingFluid.Flowing(properties));
        return new FluidRegistryObject(fluids[0]);
    }

    public static final class FluidRegistryObject {
        private final FlowingFluid source;

        FluidRegistryObject(FlowingFluid source) {
            this.source = source;
        }

        public FlowingFluid getSource() {
            return source;
        }
    }
}
