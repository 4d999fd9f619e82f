/*
 * Lists the injector's main UI statuses, each paired with the translation key used to display it.
 * Statuses are sent as integer ids and decoded by byId.
 */
package com.brararen.tfcfertigation.injector;

/**
 * 注入器主状态枚举。
 *
 * <p>以整数 id 表示，并可映射为翻译键；未知 id 回落到 {@link #WORKING}。
 */
public enum InjectorUiStatus {
    WORKING("gui.tfcfertigation.fertigation_injector.status.working"),
    DISABLED("gui.tfcfertigation.fertigation_injector.status.disabled"),
    NO_FLUID("gui.tfcfertigation.fertigation_injector.status.no_fluid"),
    NO_CARRIER("gui.tfcfertigation.fertigation_injector.status.no_carrier"),
    NO_FARMLAND("gui.tfcfertigation.fertigation_injector.status.no_farmland"),
    NO_TARGETS("gui.tfcfertigation.fertigation_injector.status.no_targets"),
    INVALID_FLUID("gui.tfcfertigation.fertigation_injector.status.invalid_fluid");

    private final String translationKey;

    InjectorUiStatus(String translationKey) {
        this.translationKey = translationKey;
    }

    /**
     * The id is the ordinal, so reordering or inserting constants changes the ids that byId
     * decodes.
     */
    public int id() {
        return ordinal();
    }

    public String translationKey() {
        return translationKey;
    }

    public static InjectorUiStatus byId(int id) {
        InjectorUiStatus[] values = values();
        // For example, byId(3) gives NO_CARRIER, while byId(-1) or byId(7) falls back to WORKING.
        return id >= 0 && id < values.length ? values[id] : WORKING;
    }
}
