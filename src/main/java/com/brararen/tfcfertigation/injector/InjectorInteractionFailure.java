/*
 * Lists the ways an insert or extract interaction with the injector can fail. Each reason carries
 * a status translation key for the reason itself and a wrapper key for the kind of interaction
 * that failed.
 */
package com.brararen.tfcfertigation.injector;

public enum InjectorInteractionFailure {
    /**
     * The first three reasons (unsupported fluid, full tank, mismatched fluid) share the insert
     * wrapper key.
     */
    UNSUPPORTED_FLUID(
        "gui.tfcfertigation.fertigation_injector.status.unsupported_fluid",
        "block.tfcfertigation.fertigation_injector.interaction_failed.insert"
    ),
    TANK_FULL(
        "gui.tfcfertigation.fertigation_injector.status.full",
        "block.tfcfertigation.fertigation_injector.interaction_failed.insert"
    ),
    MISMATCHED_FLUID(
        "gui.tfcfertigation.fertigation_injector.status.mismatched_fluid",
        "block.tfcfertigation.fertigation_injector.interaction_failed.insert"
    ),
    /**
     * Empty tank, insufficient fluid and invalid fluid share the extract wrapper key.
     */
    TANK_EMPTY(
        "gui.tfcfertigation.fertigation_injector.status.empty_tank",
        "block.tfcfertigation.fertigation_injector.interaction_failed.extract"
    ),
    INSUFFICIENT_FLUID(
        "gui.tfcfertigation.fertigation_injector.status.insufficient_fluid",
        "block.tfcfertigation.fertigation_injector.interaction_failed.extract"
    ),
    INVALID_FLUID(
        "gui.tfcfertigation.fertigation_injector.status.invalid_fluid",
        "block.tfcfertigation.fertigation_injector.interaction_failed.extract"
    ),
    /**
     * The only reason with the generic wrapper, covering a transfer that fails without a more
     * specific cause.
     */
    CANNOT_TRANSFER(
        "gui.tfcfertigation.fertigation_injector.status.cannot_transfer",
        "block.tfcfertigation.fertigation_injector.interaction_failed.generic"
    );

    /**
     * Key naming the specific reason, for example a full tank.
     */
    private final String statusTranslationKey;
    /**
     * Key for the surrounding message; one is shared across several reasons, as grouped above.
     */
    private final String wrapperTranslationKey;

    InjectorInteractionFailure(String statusTranslationKey, String wrapperTranslationKey) {
        this.statusTranslationKey = statusTranslationKey;
        this.wrapperTranslationKey = wrapperTranslationKey;
    }

    public String statusTranslationKey() {
        return statusTranslationKey;
    }

    public String wrapperTranslationKey() {
        return wrapperTranslationKey;
    }
}
