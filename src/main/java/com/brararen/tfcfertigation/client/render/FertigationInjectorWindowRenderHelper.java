/*
 * Draws a fluid's fill level in four small side windows of a block-sized model. renderWindows
 * turns the stack amount and tank capacity into a fill ratio, then fetches two sprites from the
 * block atlas: a white fill texture and the fluid's still texture. It emits two fully lit
 * translucent layers of quads. The base layer shows the white texture colored by a blend of the
 * fluid's raw tint and a toDisplayTint adjustment of it. The overlay shows the fluid texture
 * untinted at partial alpha, set slightly farther out. Each layer passes through
 * renderWindowLayer, renderWindowFace and addVertex in the pose's block-local coordinates.
 */
package com.brararen.tfcfertigation.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

final class FertigationInjectorWindowRenderHelper {
    /**
     * The base layer samples this white texture, so its vertex color alone decides the color that
     * is shown.
     */
    private static final ResourceLocation DISPLAY_FILL_TEXTURE = ResourceLocation.withDefaultNamespace("block/white_concrete");

    /**
     * In block units the window spans 0.3125 to 0.6875 across, and from 0.25 up to at most 0.75
     * (WINDOW_BOTTOM plus WINDOW_HEIGHT) when the tank is full.
     */
    private static final float WINDOW_MIN = 0.3125F;
    private static final float WINDOW_MAX = 0.6875F;
    private static final float WINDOW_BOTTOM = 0.25F;
    private static final float WINDOW_HEIGHT = 0.5F;
    /**
     * Both layers sit just outside the block's faces. The overlay sits 0.0036 out against 0.0025
     * for the base, which keeps the two layers on separate planes with the overlay outermost.
     */
    private static final float BASE_OFFSET = 0.0025F;
    private static final float OVERLAY_OFFSET = 0.0036F;
    private static final int BASE_ALPHA = 255;
    /**
     * At 112 of 255 the fluid texture lets the tinted base show through beneath it.
     */
    private static final int OVERLAY_ALPHA = 112;
    private static final float MIN_DISPLAY_SATURATION = 0.18F;
    private static final float MAX_DISPLAY_SATURATION = 0.80F;
    private static final float MIN_DISPLAY_VALUE = 0.52F;
    private static final float MAX_DISPLAY_VALUE = 0.93F;
    /**
     * The two weights sum to 1, so a blend of two channels in 0..255 stays in 0..255 before the
     * clamp.
     */
    private static final float RAW_TINT_BLEND = 0.35F;
    private static final float ENHANCED_TINT_BLEND = 0.65F;
    /**
     * A negative baseCoord puts the face at the block's low side and a positive one at the high
     * side. Plane Z keeps z fixed and spreads the quad along x, while plane X does the reverse.
     * reverseCross swaps the across direction, which also mirrors the texture's U on that face.
     */
    private static final WindowFace[] WINDOW_FACES = new WindowFace[] {
            new WindowFace(WindowPlane.Z, false, -1.0F, 0.0F, -1.0F),
            new WindowFace(WindowPlane.Z, true, 1.0F, 0.0F, 1.0F),
            new WindowFace(WindowPlane.X, true, -1.0F, -1.0F, 0.0F),
            new WindowFace(WindowPlane.X, false, 1.0F, 1.0F, 0.0F)
    };

    private FertigationInjectorWindowRenderHelper() {
    }

    /**
     * Draws nothing when the stack is empty, the capacity is not positive, the ratio is not
     * positive, or the fluid has no still texture. For example, 2500 in a 5000 tank gives a ratio
     * of 0.5 and topY = 0.25 + 0.5 * 0.5 = 0.5.
     */
    static void renderWindows(
            FluidStack fluidStack,
            int tankCapacity,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedOverlay
    ) {
        if (fluidStack.isEmpty() || tankCapacity <= 0) {
            return;
        }

        // The clamp keeps an overfilled tank at full height instead of drawing above the window.
        float fillRatio = Mth.clamp(fluidStack.getAmount() / (float) tankCapacity, 0.0F, 1.0F);
        if (fillRatio <= 0.0F) {
            return;
        }

        IClientFluidTypeExtensions fluidExtensions = IClientFluidTypeExtensions.of(fluidStack.getFluid());
        ResourceLocation stillTexture = fluidExtensions.getStillTexture(fluidStack);
        if (stillTexture == null) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        TextureAtlasSprite baseSprite = minecraft.getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(DISPLAY_FILL_TEXTURE);
        TextureAtlasSprite overlaySprite = minecraft.getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(stillTexture);
        // The unlit type combined with FULL_BRIGHT light makes the window's brightness independent
        // of world lighting.
        VertexConsumer consumer = bufferSource.getBuffer(NeoForgeRenderTypes.getUnlitTranslucent(TextureAtlas.LOCATION_BLOCKS, false));
        int tint = fluidExtensions.getTintColor(fluidStack);
        DisplayTint displayTint = toDisplayTint(tint);
        // Each channel is 35% raw tint plus 65% display tint, so the fluid's own color still pulls
        // on the softened one.
        int blendedRed = blend((tint >>> 16) & 0xFF, displayTint.red());
        int blendedGreen = blend((tint >>> 8) & 0xFF, displayTint.green());
        int blendedBlue = blend(tint & 0xFF, displayTint.blue());
        float topY = WINDOW_BOTTOM + WINDOW_HEIGHT * fillRatio;
        PoseStack.Pose pose = poseStack.last();
        int displayLight = LightTexture.FULL_BRIGHT;

        renderWindowLayer(
                pose,
                consumer,
                topY,
                baseSprite.getU0(),
                baseSprite.getU1(),
                baseSprite.getV(1.0F - fillRatio),
                baseSprite.getV1(),
                blendedRed,
                blendedGreen,
                blendedBlue,
                BASE_ALPHA,
                displayLight,
                packedOverlay,
                BASE_OFFSET
        );
        // Drawn after the base with white vertex color, so the fluid texture keeps its own colors
        // over the tinted base.
        renderWindowLayer(
                pose,
                consumer,
                topY,
                overlaySprite.getU0(),
                overlaySprite.getU1(),
                overlaySprite.getV(1.0F - fillRatio),
                overlaySprite.getV1(),
                255,
                255,
                255,
                OVERLAY_ALPHA,
                displayLight,
                packedOverlay,
                OVERLAY_OFFSET
        );
    }

    /**
     * For example, raw 100 and enhanced 200 give round(35 + 130) = 165.
     */
    private static int blend(int raw, int enhanced) {
        return Mth.clamp(Math.round(raw * RAW_TINT_BLEND + enhanced * ENHANCED_TINT_BLEND), 0, 255);
    }

    // Keeps the tint's hue but pushes saturation and brightness into a readable range.
    private static DisplayTint toDisplayTint(int tint) {
        // Only the RGB bytes are read, and the alpha byte of the tint is ignored.
        int red = (tint >>> 16) & 0xFF;
        int green = (tint >>> 8) & 0xFF;
        int blue = tint & 0xFF;
        float redFloat = red / 255.0F;
        float greenFloat = green / 255.0F;
        float blueFloat = blue / 255.0F;
        float max = Math.max(redFloat, Math.max(greenFloat, blueFloat));
        float min = Math.min(redFloat, Math.min(greenFloat, blueFloat));
        float delta = max - min;

        // Gray or black tints have no usable hue, so fall back to a light gray.
        if (delta <= 0.0001F || max <= 0.0001F) {
            // 214 of 255 is a light gray used when the tint has no hue.
            int grayscale = 214;
            return new DisplayTint(grayscale, grayscale, grayscale);
        }

        float hue;
        if (max == redFloat) {
            hue = ((greenFloat - blueFloat) / delta) % 6.0F;
        } else if (max == greenFloat) {
            hue = ((blueFloat - redFloat) / delta) + 2.0F;
        } else {
            hue = ((redFloat - greenFloat) / delta) + 4.0F;
        }
        hue /= 6.0F;
        if (hue < 0.0F) {
            hue += 1.0F;
        }

        float saturation = delta / max;
        float value = max;
        // Pure blue (sat 1, value 1, hue 4/6) gives saturation 1.28 clamped to 0.80 and value 1.0
        // clamped to 0.93. A dull tint with sat 0.1 and value 0.3 gives 0.29 and 0.595. Strong
        // colors are softened and dim ones lifted.
        float displaySaturation = Mth.clamp(0.18F + saturation * 1.10F, MIN_DISPLAY_SATURATION, MAX_DISPLAY_SATURATION);
        float displayValue = Mth.clamp(0.45F + value * 0.45F + saturation * 0.10F, MIN_DISPLAY_VALUE, MAX_DISPLAY_VALUE);
        int displayRgb = Mth.hsvToRgb(hue, displaySaturation, displayValue);
        return new DisplayTint((displayRgb >>> 16) & 0xFF, (displayRgb >>> 8) & 0xFF, displayRgb & 0xFF);
    }

    private static void renderWindowLayer(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float topY,
            float minU,
            float maxU,
            float minV,
            float maxV,
            int red,
            int green,
            int blue,
            int alpha,
            int packedLight,
            int packedOverlay,
            float offset
    ) {
        // The same UVs, color and offset are applied to all four faces, so each layer looks
        // identical from every side.
        for (WindowFace face : WINDOW_FACES) {
            renderWindowFace(pose, consumer, face, topY, minU, maxU, minV, maxV, red, green, blue, alpha, packedLight, packedOverlay, offset);
        }
    }

    private static void renderWindowFace(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            WindowFace face,
            float topY,
            float minU,
            float maxU,
            float minV,
            float maxV,
            int red,
            int green,
            int blue,
            int alpha,
            int packedLight,
            int packedOverlay,
            float offset
    ) {
        // A low-side face goes to -offset and a high-side face to 1 + offset, which keeps both
        // layers just outside the unit block.
        float fixedCoord = face.baseCoord() < 0.0F ? -offset : 1.0F + offset;
        float crossStart = face.reverseCross() ? WINDOW_MAX : WINDOW_MIN;
        float crossEnd = face.reverseCross() ? WINDOW_MIN : WINDOW_MAX;
        // Vertices run bottom-start, bottom-end, top-end, top-start, with maxV at the bottom and
        // minV at topY, so the texture stays upright.
        if (face.plane() == WindowPlane.Z) {
            addVertex(pose, consumer, crossStart, WINDOW_BOTTOM, fixedCoord, minU, maxV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
            addVertex(pose, consumer, crossEnd, WINDOW_BOTTOM, fixedCoord, maxU, maxV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
            addVertex(pose, consumer, crossEnd, topY, fixedCoord, maxU, minV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
            addVertex(pose, consumer, crossStart, topY, fixedCoord, minU, minV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
            return;
        }

        addVertex(pose, consumer, fixedCoord, WINDOW_BOTTOM, crossStart, minU, maxV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
        addVertex(pose, consumer, fixedCoord, WINDOW_BOTTOM, crossEnd, maxU, maxV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
        addVertex(pose, consumer, fixedCoord, topY, crossEnd, maxU, minV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
        addVertex(pose, consumer, fixedCoord, topY, crossStart, minU, minV, red, green, blue, alpha, packedLight, packedOverlay, face.normalX(), 0.0F, face.normalZ());
    }

    private static void addVertex(
            PoseStack.Pose pose,
            VertexConsumer consumer,
            float x,
            float y,
            float z,
            float u,
            float v,
            int red,
            int green,
            int blue,
            int alpha,
            int packedLight,
            int packedOverlay,
            float normalX,
            float normalY,
            float normalZ
    ) {
        // The pose transforms both the position and the normal.
        consumer.addVertex(pose, x, y, z)
                .setColor(red, green, blue, alpha)
                .setUv(u, v)
                .setOverlay(packedOverlay)
                .setLight(packedLight)
                .setNormal(pose, normalX, normalY, normalZ);
    }

    private record DisplayTint(int red, int green, int blue) {
    }

    private enum WindowPlane {
        X,
        Z
    }

    private record WindowFace(
            WindowPlane plane,
            boolean reverseCross,
            float baseCoord,
            float normalX,
            float normalZ
    ) {
    }
}
