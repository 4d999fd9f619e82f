// Stand-in for Minecraft's Fluids: empty and water (source and flowing), registered under minecraft ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Fluids {
    private static final FluidType EMPTY_TYPE = registerType("empty");
    private static final FluidType WATER_TYPE = registerType("water");
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public FluidType getFluidType() {
            return EMPTY_TYPE;
        }
    });
    /**
     * Flowing and source water are two instances of one class with the same behaviour, and lava is
     * absent, unlike Minecraft.
     */
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Water());
    public static final FlowingFluid WATER = register("water", new Water());

    private Fluids() {
    }

    private static FluidType registerType(String path) {
        return Registry.register(NeoForgeRegistries.FLUID_TYPES, ResourceLocation.withDefaultNamespace(path), new FluidType(FluidType.Properties.create()));
    }

    private static <T extends Fluid> T register(String path, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(path), fluid);
    }

    private static final class Water extends FlowingFluid {

        @Override
        public Fluid getSource() {
            return WATER;
        }

        @Override
        public FluidType getFluidType() {
            return WATER_TYPE;
        }

        @Override
        public Item getBucket() {
            return Items.WATER_BUCKET;
        }
    }
}
