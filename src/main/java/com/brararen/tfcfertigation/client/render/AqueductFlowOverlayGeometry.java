/*
 * Builds the flat textured quads that show flowing fluid on top of an aqueduct segment: a center
 * square, plus one arm for each side whose connection property is true, all at one height just
 * under the block top. Vertex positions are in world space, so the caller must already have
 * translated the pose by the negative camera position. Texture coordinates come from the same
 * local 0 to 1 positions, so each quad shows the matching part of the sprite. renderBounds gives
 * the box the caller uses for frustum culling.
 */
package com.brararen.tfcfertigation.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.dries007.tfc.common.blocks.rock.AqueductBlock;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

final class AqueductFlowOverlayGeometry {
    /**
     * The center square spans these bounds on both X and Z, and arms run from its sides out to the
     * edge bounds.
     */
    private static final float SLOT_CENTER_MIN = 0.253125F;
    private static final float SLOT_CENTER_MAX = 0.746875F;
    /**
     * Arms stop 0.1/32 of a block short of each face.
     */
    private static final float SLOT_EDGE_MIN = 0.1F / 32.0F;
    private static final float SLOT_EDGE_MAX = 31.9F / 32.0F;
    /**
     * Bottom of the culling box, taken relative to the block's Y; the surface at 0.995 lies inside
     * the box.
     */
    private static final float RENDER_MIN_Y = 0.625F;
    private static final float SURFACE_Y = 0.995F;

    private AqueductFlowOverlayGeometry() {
    }

    /**
     * Covers the full width and depth of the block but only the upper part of its height, from
     * 0.625 to 1.
     */
    static AABB renderBounds(BlockPos segmentPos) {
        return new AABB(
            segmentPos.getX(),
            segmentPos.getY() + RENDER_MIN_Y,
            segmentPos.getZ(),
            segmentPos.getX() + 1.0F,
            segmentPos.getY() + 1.0F,
            segmentPos.getZ() + 1.0F
        );
    }

    static void renderTopSurface(PoseStack.Pose pose, VertexConsumer consumer, TextureAtlasSprite sprite, BlockPos segmentPos, BlockState segmentState, int red, int green, int blue, int alpha, int light) {
        float worldY = segmentPos.getY() + SURFACE_Y;
        renderTopQuad(pose, consumer, sprite, segmentPos, worldY, SLOT_CENTER_MIN, SLOT_CENTER_MAX, SLOT_CENTER_MIN, SLOT_CENTER_MAX, red, green, blue, alpha, light);
        // North is negative Z, so the north arm runs from the near Z edge to the center square's
        // min Z, and south mirrors it on the far side.
        if (segmentState.getValue(AqueductBlock.NORTH)) {
            renderTopQuad(pose, consumer, sprite, segmentPos, worldY, SLOT_CENTER_MIN, SLOT_CENTER_MAX, SLOT_EDGE_MIN, SLOT_CENTER_MIN, red, green, blue, alpha, light);
        }
        // East is positive X, so the east arm extends from the center's max X to the far X edge,
        // and west mirrors it.
        if (segmentState.getValue(AqueductBlock.EAST)) {
            renderTopQuad(pose, consumer, sprite, segmentPos, worldY, SLOT_CENTER_MAX, SLOT_EDGE_MAX, SLOT_CENTER_MIN, SLOT_CENTER_MAX, red, green, blue, alpha, light);
        }
        if (segmentState.getValue(AqueductBlock.SOUTH)) {
            renderTopQuad(pose, consumer, sprite, segmentPos, worldY, SLOT_CENTER_MIN, SLOT_CENTER_MAX, SLOT_CENTER_MAX, SLOT_EDGE_MAX, red, green, blue, alpha, light);
        }
        if (segmentState.getValue(AqueductBlock.WEST)) {
            renderTopQuad(pose, consumer, sprite, segmentPos, worldY, SLOT_EDGE_MIN, SLOT_CENTER_MIN, SLOT_CENTER_MIN, SLOT_CENTER_MAX, red, green, blue, alpha, light);
        }
    }

    /**
     * Corners are emitted in one loop around the rectangle (min/min, max/min, max/max, min/max),
     * with U following X and V following Z through the sprite.
     */
    private static void renderTopQuad(PoseStack.Pose pose, VertexConsumer consumer, TextureAtlasSprite sprite, BlockPos segmentPos, float y, float localMinX, float localMaxX, float localMinZ, float localMaxZ, int red, int green, int blue, int alpha, int light) {
        float minX = segmentPos.getX() + localMinX;
        float maxX = segmentPos.getX() + localMaxX;
        float minZ = segmentPos.getZ() + localMinZ;
        float maxZ = segmentPos.getZ() + localMaxZ;
        float minU = sprite.getU(localMinX);
        float maxU = sprite.getU(localMaxX);
        float minV = sprite.getV(localMinZ);
        float maxV = sprite.getV(localMaxZ);
        addVertex(pose, consumer, minX, y, minZ, minU, minV, red, green, blue, alpha, light);
        addVertex(pose, consumer, maxX, y, minZ, maxU, minV, red, green, blue, alpha, light);
        addVertex(pose, consumer, maxX, y, maxZ, maxU, maxV, red, green, blue, alpha, light);
        addVertex(pose, consumer, minX, y, maxZ, minU, maxV, red, green, blue, alpha, light);
    }

    /**
     * Every vertex gets the caller's color and alpha, no overlay, the packed light and an upward
     * normal transformed by the pose.
     */
    private static void addVertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float u, float v, int red, int green, int blue, int alpha, int packedLight) {
        consumer.addVertex(pose, x, y, z)
            .setColor(red, green, blue, alpha)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
