/*
 * Three render phases with fixed numeric ids used in synced NBT; fromId maps any unknown id, such
 * as 5 or -1, back to HIDDEN.
 */
package com.brararen.tfcfertigation.injector;

/**
 * 注液器水渠渲染阶段枚举。
 * <p>
 * 能力背景：工作时喷液、停机后回收，同一设备在客户端表现为不同动画阶段。
 * 设计原因：阶段 ID 会写入同步 NBT，未知 ID 回退为 HIDDEN。
 */
public enum InjectorAqueductRenderPhase {
    HIDDEN(0),
    ADVANCING(1),
    RETREATING(2);

    private final int id;

    InjectorAqueductRenderPhase(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public static InjectorAqueductRenderPhase fromId(int id) {
        for (InjectorAqueductRenderPhase phase : values()) {
            if (phase.id == id) {
                return phase;
            }
        }
        return HIDDEN;
    }
}
