/*
 * Lists the reasons a rack can be idle, plus WORKING, each paired with the translation key used to
 * display it. DripRackStatusResolver turns these keys into text components.
 */
package com.brararen.tfcfertigation.driprack;

public enum DripRackStatus {
    DISABLED("block.tfcfertigation.drip_irrigation_rack.status.disabled"),
    NO_SOURCE("block.tfcfertigation.drip_irrigation_rack.status.no_source"),
    SEALED_SOURCE("block.tfcfertigation.drip_irrigation_rack.status.sealed_source"),
    SOURCE_EMPTY("block.tfcfertigation.drip_irrigation_rack.status.source_empty"),
    MIXED_SOURCE("block.tfcfertigation.drip_irrigation_rack.status.mixed_source"),
    INVALID_FLUID("block.tfcfertigation.drip_irrigation_rack.status.invalid_fluid"),
    INSUFFICIENT_FLUID("block.tfcfertigation.drip_irrigation_rack.status.insufficient_fluid"),
    NO_FARMLAND("block.tfcfertigation.drip_irrigation_rack.status.no_farmland"),
    NO_TARGETS("block.tfcfertigation.drip_irrigation_rack.status.no_targets"),
    /**
     * DripRackStatusResolver does not use WORKING's own key; it builds three lines from the
     * .working.* sub-keys instead.
     */
    WORKING("block.tfcfertigation.drip_irrigation_rack.status.working");

    private final String translationKey;

    DripRackStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }
}
