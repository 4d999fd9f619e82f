/*
 * Draws the aqueduct flow overlay once per frame for the current dimension. It takes the
 * injectors' render snapshots and resolves them into one owner per segment. It then computes each
 * segment's coverage from game time and skips segments with no coverage or outside the frustum.
 * The remaining segments are tinted with the injector's fluid and drawn into a single translucent
 * block-atlas buffer, which is flushed at the end of the pass.
 */
package com.brararen.tfcfertigation.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.brararen.tfcfertigation.injector.InjectorAqueductRenderManager;
import com.brararen.tfcfertigation.injector.InjectorAqueductRenderSnapshot;
import com.brararen.tfcfertigation.util.FertigationConstants;

import java.util.Collection;
import java.util.Map;

import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public final class AqueductFlowOverlayRenderer {
    /**
     * Alpha at full coverage, out of 255; partial coverage scales it down linearly.
     */
    private static final int MAX_ALPHA = 168;
    private static final RenderType RENDER_TYPE = RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);

    private AqueductFlowOverlayRenderer() {
    }

    public static void render(RenderLevelStageEvent event) {
        // The event fires for each render stage, so without this check the overlay would be drawn
        // several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        Collection<Map.Entry<BlockPos, InjectorAqueductRenderSnapshot>> snapshots = InjectorAqueductRenderManager.snapshots(level.dimension());
        if (snapshots.isEmpty()) {
            return;
        }

        Map<BlockPos, AqueductFlowOverlayResolver.ResolvedSegment> resolvedSegments = AqueductFlowOverlayResolver.resolve(snapshots);
        if (resolvedSegments.isEmpty()) {
            return;
        }

        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer consumer = bufferSource.getBuffer(RENDER_TYPE);
        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPosition = event.getCamera().getPosition();
        // The fraction of a tick lets the wave front move smoothly between game ticks.
        float partialTick = event.getPartialTick().getGameTimeDeltaTicks();

        poseStack.pushPose();
        // Geometry emits world coordinates, so the pose is shifted by the negative camera
        // position. Push and pop keep the shift from leaking into other renderers.
        poseStack.translate(-cameraPosition.x, -cameraPosition.y, -cameraPosition.z);
        for (Map.Entry<BlockPos, AqueductFlowOverlayResolver.ResolvedSegment> entry : resolvedSegments.entrySet()) {
            BlockPos segmentPos = entry.getKey();
            AqueductFlowOverlayResolver.ResolvedSegment resolvedSegment = entry.getValue();
            InjectorAqueductRenderSnapshot snapshot = resolvedSegment.snapshot();
            float coverage = AqueductFlowOverlayCoverage.calculate(
                snapshot.phaseStartGameTime(),
                snapshot.phase(),
                level.getGameTime(),
                partialTick,
                resolvedSegment.segment().depth(),
                FertigationConstants.AQUEDUCT_WAVE_TICKS_PER_SEGMENT,
                FertigationConstants.AQUEDUCT_WAVE_FRONT_WIDTH_SEGMENTS
            );
            // The cheap coverage test runs before the frustum test, so hidden or fully retreated
            // segments never build a bounding box.
            if (coverage <= 0.0F) {
                continue;
            }
            if (!event.getFrustum().isVisible(AqueductFlowOverlayGeometry.renderBounds(segmentPos))) {
                continue;
            }
            renderSegment(level, poseStack, consumer, segmentPos, snapshot, coverage);
        }
        poseStack.popPose();
        // Flushing this render type here draws the overlay now, after translucent blocks, instead
        // of whenever the shared buffer source is next flushed.
        bufferSource.endBatch(RENDER_TYPE);
    }

    private static void renderSegment(ClientLevel level, PoseStack poseStack, VertexConsumer consumer, BlockPos segmentPos, InjectorAqueductRenderSnapshot snapshot, float coverage) {
        // The block at a snapshot position may no longer be an aqueduct, or may hold no fluid, so
        // both are checked before drawing.
        BlockState segmentState = level.getBlockState(segmentPos);
        if (!(segmentState.getBlock() instanceof AqueductBlock)) {
            return;
        }

        FluidState carrierFluidState = segmentState.getFluidState();
        if (carrierFluidState.isEmpty()) {
            return;
        }

        // The texture comes from the fluid inside the aqueduct, while the tint comes from the
        // injector's fluid id. A null sample means either one could not be found.
        AqueductFlowOverlaySpriteSampler.RenderSample sample = AqueductFlowOverlaySpriteSampler.sample(level, segmentPos, carrierFluidState, snapshot.fluidRawId());
        if (sample == null) {
            return;
        }

        // For example, coverage 0.5 gives round(168 × 0.5) = 84; the clamp keeps the result within
        // 0 to 168.
        int alpha = Mth.clamp(Math.round(MAX_ALPHA * coverage), 0, MAX_ALPHA);
        if (alpha <= 0) {
            return;
        }

        AqueductFlowOverlayGeometry.renderTopSurface(
            poseStack.last(),
            consumer,
            sample.sprite(),
            segmentPos,
            segmentState,
            sample.red(),
            sample.green(),
            sample.blue(),
            alpha,
            sample.light()
        );
    }

}
