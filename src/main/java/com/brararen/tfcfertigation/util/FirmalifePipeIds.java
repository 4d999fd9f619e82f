/*
 * Checks whether a namespace and path pair names the Firmalife copper pipe or the oxidized copper
 * pipe, which are the only two pipes accepted.
 */
package com.brararen.tfcfertigation.util;

public final class FirmalifePipeIds {
    private static final String FIRMALIFE_NAMESPACE = "firmalife";
    private static final String COPPER_PIPE_PATH = "copper_pipe";
    private static final String OXIDIZED_COPPER_PIPE_PATH = "oxidized_copper_pipe";

    private FirmalifePipeIds() {
    }

    public static boolean isSupportedInjectorBottomPipe(String namespace, String path) {
        return FIRMALIFE_NAMESPACE.equals(namespace)
            && (COPPER_PIPE_PATH.equals(path) || OXIDIZED_COPPER_PIPE_PATH.equals(path));
    }
}
