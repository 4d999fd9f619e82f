/*
 * Contract for Firmalife pipe support: test a carrier block, scan a pipe network into a cache, and
 * resolve current or preview activations from that cache.
 */
package com.brararen.tfcfertigation.injector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface InjectorFirmalifeCompat {
    boolean supportsPipeCarrier(Level level, BlockPos carrierPos);

    InjectorNetworkCache scanPipeNetwork(Level level, BlockPos injectorPos);

    InjectorFirmalifeActivation resolveCurrentActivation(Level level, InjectorNetworkCache networkCache);

    InjectorFirmalifeActivation resolvePreviewActivation(Level level, InjectorNetworkCache networkCache);
}
