// Stand-in for DFU's JsonOps: Gson's JsonElement as the data format codecs read.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @SuppressWarnings("unchecked")
    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        // Real JsonOps can convert to any other format; this stub throws unless the target is
        // JSON.
        if (outOps != this) {
            throw new UnsupportedOperationException("Only JSON is supported");
        }
        return (U) input;
    }
}
