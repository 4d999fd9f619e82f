// Stand-in for TFC's particle types: the nutrient particles tfc:nitrogen, tfc:phosphorus, tfc:potassium.
package net.dries007.tfc.client.particle;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class TFCParticles {
    /** In the order of FarmlandBlockEntity.NutrientType. */
    public static final SimpleParticleType[] NUTRIENTS = {register("nitrogen"), register("phosphorus"), register("potassium")};

    private TFCParticles() {}

    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.fromNamespaceAndPath("tfc", name), new SimpleParticleType(false) {});
    }
}
