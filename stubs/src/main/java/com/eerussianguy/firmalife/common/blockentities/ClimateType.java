// Stand-in for Firmalife's ClimateType: the kind of climate a climate station validates.
package com.eerussianguy.firmalife.common.blockentities;

public enum ClimateType {
    GREENHOUSE
}
