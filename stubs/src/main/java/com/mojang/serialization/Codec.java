// Stand-in for DataFixerUpper's Codec: decodes a value from gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = (ops, json) -> json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString())
            : DataResult.error("Not a string: " + json);

    /**
     * ops is unused here, while DataFixerUpper codecs decode through it.
     */
    DataResult<A> parse(JsonOps ops, JsonElement input);

    default MapCodec<A> fieldOf(String name) {
        return object -> object.has(name) ? parse(JsonOps.INSTANCE, object.get(name)) : DataResult.error("No key " + name + " in " + object);
    }
}
