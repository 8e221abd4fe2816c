// Stand-in for NeoForge's data conditions: neoforge:mod_loaded, neoforge:item_exists and neoforge:not.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.neoforged.fml.ModList;

public interface ICondition {
    static boolean conditionsMatched(RegistryOps<JsonElement> ops, JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("neoforge:conditions")) return true;
        for (JsonElement condition : json.getAsJsonObject().getAsJsonArray("neoforge:conditions")) {
            if (!test(ops, condition.getAsJsonObject())) return false;
        }
        return true;
    }

    /**
     * Any other type throws here, while NeoForge also reads and, or, true, false and tag_empty
     * conditions.
     */
    private static boolean test(RegistryOps<JsonElement> ops, JsonObject condition) {
        String type = condition.get("type").getAsString();
        return switch (type) {
            case "neoforge:mod_loaded" -> ModList.get().isLoaded(condition.get("modid").getAsString());
            case "neoforge:item_exists" -> ops.registries().lookupOrThrow(Registries.ITEM).containsKey(ResourceLocation.tryParse(condition.get("item").getAsString()));
            case "neoforge:not" -> !test(ops, condition.getAsJsonObject("value"));
            default -> throw new JsonParseException("Unknown condition type: " + type);
        };
    }
}
