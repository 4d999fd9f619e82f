/*
 * Block-entity renderer for the fertigation injector. Each frame it passes the stored fluid, tank
 * capacity, pose, buffers and overlay to a helper that draws its fluid windows.
 */
package com.brararen.tfcfertigation.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brararen.tfcfertigation.blockentity.FertigationInjectorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class FertigationInjectorBlockEntityRenderer implements BlockEntityRenderer<FertigationInjectorBlockEntity> {
    /**
     * The context is not used, and no state is kept between frames.
     */
    public FertigationInjectorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(FertigationInjectorBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The packed light argument is not passed on; the helper receives only the overlay value.
        FertigationInjectorWindowRenderHelper.renderWindows(
            blockEntity.getStoredFluid(),
            blockEntity.getTankCapacity(),
            poseStack,
            bufferSource,
            packedOverlay
        );
    }
}
