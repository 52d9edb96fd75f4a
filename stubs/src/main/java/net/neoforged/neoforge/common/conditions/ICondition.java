// Stand-in for NeoForge's ICondition: a data-load condition, decoded by its "type" from the
// registered condition codecs.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    /**
     * Reads only JSON objects, ignoring ops; NeoForge's codec dispatches on type for any
     * DynamicOps.
     */
    Codec<ICondition> CODEC = (ops, json) -> {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) {
            return DataResult.error("Condition needs a type: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.get(ResourceLocation.parse(object.get("type").getAsString()));
        return codec == null ? DataResult.error("Unknown condition type " + object.get("type")) : codec.decode(object).map(c -> c);
    };

    MapCodec<? extends ICondition> codec();

    boolean test(IContext context);

    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
