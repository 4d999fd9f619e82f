/*
 * Aqueduct block position and path depth; the position is stored immutable.
 */
package com.brararen.tfcfertigation.injector;

import net.minecraft.core.BlockPos;

/**
 * 水渠喷液段。
 * <p>
 * 记录水渠位置和路径深度，渲染时据此决定每段何时出现和消失。
 */
public record InjectorAqueductSegment(BlockPos pos, int depth) {

    public InjectorAqueductSegment {
        pos = pos.immutable();
    }
}
