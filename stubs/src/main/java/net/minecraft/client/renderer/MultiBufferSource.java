// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records them.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Host: every vertex drawn through this source, in order. */
        public final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Unlike the game's buffer source, nothing here builds or draws a buffer: each call
            // gives a new consumer that appends every vertex to the shared vertices list, tagged
            // with this render type, and its setters change only the vertex that consumer added
            // last.
            return new VertexConsumer() {
                private Vertex last;

                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    last = new Vertex(renderType, x, y, z);
                    vertices.add(last);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    last.red = red;
                    last.green = green;
                    last.blue = blue;
                    last.alpha = alpha;
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    last.u = u;
                    last.v = v;
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int packedOverlay) {
                    last.overlay = packedOverlay;
                    return this;
                }

                @Override
                public VertexConsumer setLight(int packedLight) {
                    last.light = packedLight;
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    last.normalX = x;
                    last.normalY = y;
                    last.normalZ = z;
                    return this;
                }
            };
        }

        // Nothing is sent to a GPU: the batch's vertices stay recorded.
        public void endBatch(RenderType renderType) {
        }
    }

    /** Host: one recorded vertex (position after the pose, colour, UV, overlay, light, normal). */
    final class Vertex {
        public final RenderType renderType;
        public final float x, y, z;
        public int red = 255, green = 255, blue = 255, alpha = 255, overlay, light;
        public float u, v, normalX, normalY, normalZ;

        Vertex(RenderType renderType, float x, float y, float z) {
            this.renderType = renderType;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
