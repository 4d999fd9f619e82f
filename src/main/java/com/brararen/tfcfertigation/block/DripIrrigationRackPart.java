/*
 * Names the three roles a block of the drip rack structure can hold, each reporting a fixed
 * lowercase serialized name.
 */
package com.brararen.tfcfertigation.block;

import net.minecraft.util.StringRepresentable;

/**
 * 滴灌架的结构部件枚举，用于区分结构中不同部件的角色。
 */
public enum DripIrrigationRackPart implements StringRepresentable {
    /** 底座部件，持有方块实体的结构起点。 */
    BASE("base"),

    /** 支柱部件，位于底座与头部之间。 */
    LEG("leg"),

    /** 头部部件。 */
    HEAD("head");

    private final String serializedName;

    DripIrrigationRackPart(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
