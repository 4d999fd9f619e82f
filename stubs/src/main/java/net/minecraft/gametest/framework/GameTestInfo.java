// Stand-in for Minecraft's GameTestInfo: one running GameTest: its level, origin, tick count, delayed actions, outcome.
package net.minecraft.gametest.framework;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestInfo {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Map.Entry<Long, Runnable>> pending = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    private Throwable error;

    public GameTestInfo(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getStructureBlockPos() {
        return origin;
    }

    public long getTick() {
        return tick;
    }

    public void setRunAtTickTime(long atTick, Runnable action) {
        pending.add(new AbstractMap.SimpleEntry<>(atTick, action));
    }

    /** Runs, in the order they were asked, the actions due by the current tick, until the test is done. */
    public void runDueActions() {
        for (int i = 0; i < pending.size() && !isDone(); ) {
            Map.Entry<Long, Runnable> entry = pending.get(i);
            if (entry.getKey() > tick) {
                i++;
                continue;
            }
            pending.remove(i);
            try {
                entry.getValue().run();
            } catch (Throwable t) {
                fail(t);
            }
        }
    }

    /** One game tick of the test: the level ticks, then the actions due at the new tick run. */
    public void tick() {
        level.tick();
        tick++;
        runDueActions();
    }

    public void succeed() {
        if (error == null) {
            succeeded = true;
        }
    }

    public void fail(Throwable t) {
        if (!isDone()) {
            error = t;
        }
    }

    public boolean isDone() {
        return succeeded || error != null;
    }

    public Throwable getError() {
        return error;
    }
}
