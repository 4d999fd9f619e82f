// Stand-in for NeoForge's FluidStack: an amount (mB) of one fluid, saved to NBT as {id, amount}.
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public FluidType getFluidType() {
        return getFluid().getFluidType();
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() || amount <= 0 ? EMPTY : new FluidStack(fluid, amount);
    }

    public Component getHoverName() {
        return Component.translatable(getFluidType().getDescriptionId());
    }

    /** Components are not modelled, so this compares the fluids. */
    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    public Tag save(HolderLookup.Provider lookupProvider) {
        // An empty stack is written like any other, as the empty fluid's id and its amount;
        // NeoForge refuses to encode an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.FLUID.getKey(fluid).toString());
        tag.putInt("amount", amount);
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider lookupProvider) {
        return isEmpty() ? new CompoundTag() : save(lookupProvider);
    }

    /** Empty when the tag names no registered fluid or no positive amount. */
    public static Optional<FluidStack> parse(HolderLookup.Provider lookupProvider, Tag tag) {
        if (!(tag instanceof CompoundTag compound)) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.read(compound.getString("id")).result().orElse(null);
        FluidStack stack = id == null || !BuiltInRegistries.FLUID.containsKey(id)
            ? EMPTY : new FluidStack(BuiltInRegistries.FLUID.get(id), compound.getInt("amount"));
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static FluidStack parseOptional(HolderLookup.Provider lookupProvider, CompoundTag tag) {
        return parse(lookupProvider, tag).orElse(EMPTY);
    }
}
