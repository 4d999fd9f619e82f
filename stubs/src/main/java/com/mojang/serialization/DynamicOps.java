// Stand-in for DFU's DynamicOps: a data format a codec reads; only conversion between formats is needed.
package com.mojang.serialization;

public interface DynamicOps<T> {
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
