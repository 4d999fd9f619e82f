/*
 * Carrier kinds for injector range; ids are ordinals, so reordering constants changes stored ids,
 * and any out-of-range id gives NONE.
 */
package com.brararen.tfcfertigation.injector;

/**
 * 注液器灌溉范围载体类型。
 * <p>
 * 设计原因：ID 取枚举序号，未知 ID 回退为 NONE。
 */
public enum InjectorCarrierMode {
    NONE,
    AQUEDUCT,
    FIRMALIFE_PIPE;

    public int id() {
        return ordinal();
    }

    public static InjectorCarrierMode byId(int id) {
        InjectorCarrierMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : NONE;
    }
}
