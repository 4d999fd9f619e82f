/*
 * Client-side registry of renderable aqueduct snapshots, keyed first by dimension and then by
 * injector position. The render controller's onLevelSet calls update and onRemoved calls remove,
 * while snapshots returns what renderers read. Both map levels are ConcurrentHashMap, and a
 * dimension's inner map is dropped once it becomes empty.
 */
package com.brararen.tfcfertigation.injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * 注液器水渠喷液渲染快照管理器。
 * <p>
 * 设计原因：客户端渲染按维度和注液器坐标隔离快照，读取时只拿当前保存的结果，避免重复计算路径。
 */
public final class InjectorAqueductRenderManager {

    private static final Map<ResourceKey<Level>, Map<BlockPos, InjectorAqueductRenderSnapshot>> SNAPSHOTS = new ConcurrentHashMap<>();

    private InjectorAqueductRenderManager() {
    }

    /**
     * 更新注液器渲染快照。
     * <p>
     * 设计原因：不可渲染的快照作为移除条件，而不是继续占用渲染队列。
     */
    public static void update(ResourceKey<Level> levelKey, BlockPos injectorPos, InjectorAqueductRenderSnapshot snapshot) {
        // An immutable position is used as the key so a mutable BlockPos passed in cannot later
        // change it.
        BlockPos immutablePos = injectorPos.immutable();
        if (!snapshot.isRenderable()) {
            remove(levelKey, immutablePos);
            return;
        }
        SNAPSHOTS.computeIfAbsent(levelKey, ignored -> new ConcurrentHashMap<>()).put(immutablePos, snapshot);
    }

    public static void remove(ResourceKey<Level> levelKey, BlockPos injectorPos) {
        Map<BlockPos, InjectorAqueductRenderSnapshot> byInjector = SNAPSHOTS.get(levelKey);
        if (byInjector == null) {
            return;
        }
        byInjector.remove(injectorPos);
        if (byInjector.isEmpty()) {
            SNAPSHOTS.remove(levelKey);
        }
    }

    public static Collection<Map.Entry<BlockPos, InjectorAqueductRenderSnapshot>> snapshots(ResourceKey<Level> levelKey) {
        Map<BlockPos, InjectorAqueductRenderSnapshot> byInjector = SNAPSHOTS.get(levelKey);
        if (byInjector == null) {
            return List.of();
        }
        // Returns a copied list of entries so callers iterate a fixed collection while update or
        // remove may run.
        return new ArrayList<>(byInjector.entrySet());
    }
}
