/*
 * Tracks, on the server, whether an injector's aqueduct spray should show as advancing, retreating
 * or hidden, and gives clients a snapshot only when that state changes. Each refresh call runs
 * updateRenderPhase to turn the working flag, fluid and path into a phase with a start game time.
 * buildRenderSnapshot then packs that phase, and the sync callback runs when the result differs
 * from syncedRenderSnapshot. writeClientSnapshot serialises the synced snapshot; on the client,
 * loadClientSnapshot fills a separate field that onLevelSet hands to the render manager and
 * onRemoved withdraws. The last-working fields carry the previous refresh forward so a stop can
 * replay the same path backwards.
 */
package com.brararen.tfcfertigation.injector;

import com.brararen.tfcfertigation.util.FertigationConstants;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * 注液器水渠喷液渲染控制器。
 * <p>
 * 能力背景：注液器需要把工作中的喷液阶段和停机后的回收阶段同步给客户端。
 * 设计原因：渲染阶段由服务端决策，控制器统一维护阶段状态，并在快照变化后触发同步。
 */
public final class InjectorAqueductRenderController {

    /**
     * 当前渲染阶段。
     */
    private InjectorAqueductRenderPhase renderPhase = InjectorAqueductRenderPhase.HIDDEN;
    /**
     * 渲染阶段起始游戏时间，决定客户端的动画进度。
     */
    private long renderPhaseStartGameTime = -1L;
    /**
     * 渲染阶段使用的流体 ID，随阶段一起保存。
     */
    private int renderPhaseFluidRawId = -1;
    /**
     * 渲染阶段的水渠路径，限制正向和反向动画范围。
     */
    private List<InjectorAqueductSegment> renderPhaseSegments = List.of();
    /**
     * 上一次刷新时是否处于工作状态，用于检测停机并触发回收。
     */
    private boolean lastWorkingActive;
    /**
     * 上一次工作流体，停机回收时沿用。
     */
    private int lastWorkingFluidRawId = -1;
    /**
     * 上一次工作路径，停机回收时沿用。
     */
    private List<InjectorAqueductSegment> lastWorkingSegments = List.of();
    /**
     * 最后一次下发的快照，用于判断是否需要重新同步。
     */
    private InjectorAqueductRenderSnapshot syncedRenderSnapshot = InjectorAqueductRenderSnapshot.empty();
    /**
     * 客户端从同步数据读取的快照，与服务端渲染阶段分离。
     */
    private InjectorAqueductRenderSnapshot clientRenderSnapshot = InjectorAqueductRenderSnapshot.empty();

    /**
     * 从客户端 NBT 读取水渠渲染快照。
     * <p>
     * 设计原因：这里只负责解析 NBT，是否注册客户端渲染由 onLevelSet 按关卡侧判断。
     */
    public void loadClientSnapshot(CompoundTag tag, BlockPos origin) {
        clientRenderSnapshot = InjectorAqueductRenderSnapshot.readFromTag(tag, origin);
    }

    /**
     * Writes the snapshot last accepted by refresh, not a freshly built one, so what goes out
     * matches what triggered the sync callback; segment positions are stored relative to origin.
     */
    public void writeClientSnapshot(CompoundTag tag, BlockPos origin) {
        syncedRenderSnapshot.writeToTag(tag, origin);
    }

    /**
     * 在客户端世界注册渲染快照。
     * <p>
     * 设计原因：只在客户端关卡注册渲染，服务端不处理动画。
     */
    public void onLevelSet(Level level, BlockPos origin) {
        if (level.isClientSide()) {
            // Registers whatever loadClientSnapshot stored earlier; a hidden or empty snapshot
            // makes the manager drop the entry instead of keeping it.
            InjectorAqueductRenderManager.update(level.dimension(), origin, clientRenderSnapshot);
        }
    }

    public void onRemoved(Level level, BlockPos origin) {
        if (level.isClientSide()) {
            InjectorAqueductRenderManager.remove(level.dimension(), origin);
        }
    }

    /**
     * 刷新服务端水渠渲染阶段。
     * <p>
     * 设计原因：只有快照与上次下发的不相等时才调用 syncCallback，避免重复广播不变数据。
     */
    public void refresh(
            Level level,
            InjectorUiStatus uiStatus,
            int storedFluidRawId,
            List<InjectorAqueductSegment> currentSegments,
            Runnable syncCallback
    ) {
        // Only the WORKING status counts as active; every other status takes the stopped path in
        // updateRenderPhase.
        updateRenderPhase(level, uiStatus == InjectorUiStatus.WORKING, storedFluidRawId, currentSegments);
        InjectorAqueductRenderSnapshot currentSnapshot = buildRenderSnapshot();
        // Record equality compares phase, fluid, start time and segments, so restarting the
        // advance at a new game time triggers a sync even with the same fluid and path.
        if (!currentSnapshot.equals(syncedRenderSnapshot)) {
            syncedRenderSnapshot = currentSnapshot;
            syncCallback.run();
        }
    }

    /**
     * 更新喷液或回收渲染阶段。
     * <p>
     * 工作时进入喷液阶段，流体或路径变化时重新开始；从工作转为停机时进入回收阶段，回收完成后隐藏。
     */
    private void updateRenderPhase(
            Level level,
            boolean workingActive,
            int currentFluidRawId,
            List<InjectorAqueductSegment> currentSegments
    ) {
        // When stopped, the incoming path and fluid are replaced by empty values, so a retreat
        // replays the remembered working path rather than the current one.
        List<InjectorAqueductSegment> workingSegments = workingActive ? currentSegments : List.of();
        int workingFluidRawId = workingActive ? currentFluidRawId : -1;

        if (workingActive) {
            // Keeps the original start time while fluid and path stay the same, so the client
            // animation keeps progressing; for example, switching fluid mid-work restarts the wave
            // at the current game time.
            boolean restartAdvancing = !lastWorkingActive
                    || renderPhase != InjectorAqueductRenderPhase.ADVANCING
                    || workingFluidRawId != lastWorkingFluidRawId
                    || !workingSegments.equals(lastWorkingSegments);

            if (restartAdvancing) {
                setRenderPhase(InjectorAqueductRenderPhase.ADVANCING, level.getGameTime(), workingFluidRawId, workingSegments);
            }

            lastWorkingActive = true;
            lastWorkingFluidRawId = workingFluidRawId;
            // Keeps an unmodifiable copy so a caller that reuses its list cannot change the next
            // comparison.
            lastWorkingSegments = List.copyOf(workingSegments);
            return;
        }

        // Only the first stopped refresh after working starts a retreat, and only if a valid fluid
        // and a non-empty path were remembered; later stopped refreshes fall through to the
        // completion check.
        if (lastWorkingActive && lastWorkingFluidRawId >= 0 && !lastWorkingSegments.isEmpty()) {
            setRenderPhase(InjectorAqueductRenderPhase.RETREATING, level.getGameTime(), lastWorkingFluidRawId, lastWorkingSegments);
        } else if (renderPhase == InjectorAqueductRenderPhase.RETREATING) {
            // The retreat phase and its start time stay untouched until the animation has had time
            // to finish, then the phase becomes hidden.
            if (isRetreatComplete(level)) {
                clearRenderPhase();
            }
        } else {
            clearRenderPhase();
        }

        // Cleared so the retreat is started once, not restarted on every stopped refresh.
        lastWorkingActive = false;
    }

    private InjectorAqueductRenderSnapshot buildRenderSnapshot() {
        // Hidden always maps to the shared empty snapshot, so comparison with syncedRenderSnapshot
        // sees one hidden value.
        if (renderPhase == InjectorAqueductRenderPhase.HIDDEN) {
            return InjectorAqueductRenderSnapshot.empty();
        }
        return new InjectorAqueductRenderSnapshot(renderPhase, renderPhaseFluidRawId, renderPhaseStartGameTime, renderPhaseSegments);
    }

    private void setRenderPhase(
            InjectorAqueductRenderPhase phase,
            long gameTime,
            int fluidRawId,
            List<InjectorAqueductSegment> segments
    ) {
        renderPhase = phase;
        renderPhaseStartGameTime = gameTime;
        renderPhaseFluidRawId = fluidRawId;
        renderPhaseSegments = List.copyOf(segments);
    }

    private void clearRenderPhase() {
        renderPhase = InjectorAqueductRenderPhase.HIDDEN;
        renderPhaseStartGameTime = -1L;
        renderPhaseFluidRawId = -1;
        renderPhaseSegments = List.of();
    }

    /**
     * 回收动画每 10 tick 推进一段，超过最大深度后视为完成。
     */
    private boolean isRetreatComplete(Level level) {
        // With no retreat to time, this reports complete so the caller clears the phase.
        if (renderPhase != InjectorAqueductRenderPhase.RETREATING
                || renderPhaseStartGameTime < 0L
                || renderPhaseSegments.isEmpty()) {
            return true;
        }

        // The deepest segment sets how long the retreat takes.
        int maxDepth = 0;
        for (InjectorAqueductSegment segment : renderPhaseSegments) {
            if (segment.depth() > maxDepth) {
                maxDepth = segment.depth();
            }
        }

        // Float division keeps partial segments; if AQUEDUCT_WAVE_TICKS_PER_SEGMENT were 10 and
        // the deepest depth 3, the retreat ends once 40 ticks have passed, since 40 / 10 = 4 >= 3
        // + 1.
        float elapsedSegments = (level.getGameTime() - renderPhaseStartGameTime) / (float) FertigationConstants.AQUEDUCT_WAVE_TICKS_PER_SEGMENT;
        return elapsedSegments >= maxDepth + 1.0F;
    }
}
