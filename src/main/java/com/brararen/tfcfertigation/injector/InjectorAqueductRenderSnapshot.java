/*
 * Immutable value passed from the server controller to client rendering: phase, fluid raw id,
 * start game time and aqueduct segments. writeToTag stores each segment as an offset from the
 * injector origin plus its depth, and readFromTag rebuilds absolute positions from the origin it
 * receives, so both sides must pass the same origin. The controller compares these records with
 * equals to decide whether to resync.
 */
package com.brararen.tfcfertigation.injector;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * 水渠喷液/回收渲染快照。
 * <p>
 * 设计原因：快照记录阶段、流体、起始时间和相对于注液器的路径，让客户端只依赖同步后的数据完成动画。
 */
public record InjectorAqueductRenderSnapshot(
        InjectorAqueductRenderPhase phase,
        int fluidRawId,
        long phaseStartGameTime,
        List<InjectorAqueductSegment> aqueductSegments
) {
    private static final String PHASE_TAG = "aqueduct_render_phase";
    private static final String FLUID_RAW_ID_TAG = "aqueduct_render_fluid_raw_id";
    private static final String WAVE_START_TAG = "aqueduct_render_wave_start";
    private static final String SEGMENTS_TAG = "aqueduct_render_segments";
    private static final String DX_TAG = "dx";
    private static final String DY_TAG = "dy";
    private static final String DZ_TAG = "dz";
    private static final String DEPTH_TAG = "depth";

    /**
     * Shared hidden value; its fluid id and start time of -1 make isRenderable false.
     */
    private static final InjectorAqueductRenderSnapshot EMPTY = new InjectorAqueductRenderSnapshot(
            InjectorAqueductRenderPhase.HIDDEN,
            -1,
            -1L,
            List.of()
    );

    public InjectorAqueductRenderSnapshot {
        // Copying fixes the list so record equality cannot change after construction; a null list
        // throws here.
        aqueductSegments = List.copyOf(aqueductSegments);
    }

    public static InjectorAqueductRenderSnapshot empty() {
        return EMPTY;
    }

    /**
     * All four must hold: a visible phase, a non-negative fluid id and start time, and at least
     * one segment.
     */
    public boolean isRenderable() {
        return phase != InjectorAqueductRenderPhase.HIDDEN
                && fluidRawId >= 0
                && phaseStartGameTime >= 0L
                && !aqueductSegments.isEmpty();
    }

    public void writeToTag(CompoundTag tag, BlockPos origin) {
        tag.putInt(PHASE_TAG, phase.id());
        tag.putInt(FLUID_RAW_ID_TAG, fluidRawId);
        tag.putLong(WAVE_START_TAG, phaseStartGameTime);

        ListTag segmentTags = new ListTag();
        for (InjectorAqueductSegment segment : aqueductSegments) {
            CompoundTag segmentTag = new CompoundTag();
            // Example: origin (10, 64, 10) and a segment at (12, 64, 9) are written as dx 2, dy 0,
            // dz -1.
            BlockPos relativePos = segment.pos().subtract(origin);
            segmentTag.putInt(DX_TAG, relativePos.getX());
            segmentTag.putInt(DY_TAG, relativePos.getY());
            segmentTag.putInt(DZ_TAG, relativePos.getZ());
            segmentTag.putInt(DEPTH_TAG, segment.depth());
            segmentTags.add(segmentTag);
        }
        tag.put(SEGMENTS_TAG, segmentTags);
    }

    /**
     * 读取快照；没有阶段标签时按布尔标签 "aqueduct_render_active" 兼容读取。
     */
    public static InjectorAqueductRenderSnapshot readFromTag(CompoundTag tag, BlockPos origin) {
        // Neither tag present means nothing was synced, so the result is the hidden empty
        // snapshot.
        if (!tag.contains(PHASE_TAG) && !tag.contains("aqueduct_render_active")) {
            return empty();
        }

        // The phase tag wins; otherwise the boolean tag true means advancing and false means
        // hidden.
        InjectorAqueductRenderPhase phase = tag.contains(PHASE_TAG)
                ? InjectorAqueductRenderPhase.fromId(tag.getInt(PHASE_TAG))
                : tag.getBoolean("aqueduct_render_active")
                ? InjectorAqueductRenderPhase.ADVANCING
                : InjectorAqueductRenderPhase.HIDDEN;

        List<InjectorAqueductSegment> segments = new ArrayList<>();
        // Any entry that is not a compound is skipped.
        if (tag.contains(SEGMENTS_TAG, Tag.TAG_LIST)) {
            ListTag segmentTags = tag.getList(SEGMENTS_TAG, Tag.TAG_COMPOUND);
            for (Tag entry : segmentTags) {
                if (entry instanceof CompoundTag segmentTag) {
                    BlockPos absolutePos = origin.offset(
                            segmentTag.getInt(DX_TAG),
                            segmentTag.getInt(DY_TAG),
                            segmentTag.getInt(DZ_TAG)
                    );
                    segments.add(new InjectorAqueductSegment(absolutePos, segmentTag.getInt(DEPTH_TAG)));
                }
            }
        }

        // Missing fluid or start entries read as 0 through the CompoundTag getters.
        return new InjectorAqueductRenderSnapshot(
                phase,
                tag.getInt(FLUID_RAW_ID_TAG),
                tag.getLong(WAVE_START_TAG),
                segments
        );
    }
}
