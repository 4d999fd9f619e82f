/*
 * Turns the time since a render phase began into a 0 to 1 coverage for one aqueduct segment at a
 * given depth. While advancing, coverage grows outward from the injector, and while retreating it
 * shrinks back.
 */
package com.brararen.tfcfertigation.client.render;

import com.brararen.tfcfertigation.injector.InjectorAqueductRenderPhase;

final class AqueductFlowOverlayCoverage {
    private AqueductFlowOverlayCoverage() {
    }

    static float calculate(long phaseStartGameTime, InjectorAqueductRenderPhase phase, long gameTime, float partialTick, int depth, int ticksPerSegment, float frontWidth) {
        float elapsedTicks = gameTime - phaseStartGameTime + partialTick;
        float progress = elapsedTicks / ticksPerSegment;
        return switch (phase) {
            // With 4 ticks per segment, a front width of 1 and 6 elapsed ticks, progress is 1.5.
            // Depth 1 gets (1.5+1-1)/1, clamped to 1, and depth 2 gets 0.5.
            case ADVANCING -> clamp((progress + frontWidth - depth) / frontWidth, 0.0F, 1.0F);
            case RETREATING -> clamp((depth + frontWidth - progress) / frontWidth, 0.0F, 1.0F);
            case HIDDEN -> 0.0F;
        };
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
