/*
 * Mode a drip rack runs in, chosen by the kind of fluid at its source; NONE and INVALID cover
 * cases with no usable fluid.
 */
package com.brararen.tfcfertigation.driprack;

public enum DripRackMode
{
    NONE,
    FERTILIZER,
    HERBICIDE,
    INVALID
}
