// Stand-in for Minecraft's loot conditions: minecraft:any_of and neoforge:loot_table_id.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.*;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /**
     * Any condition type other than these two fails to decode here, unlike Minecraft and NeoForge,
     * which read every registered condition type.
     */
    Codec<LootItemCondition> DIRECT_CODEC = (ops, input) -> {
        if (!input.isJsonObject()) return DataResult.error(() -> "Not a loot condition: " + input);
        var object = input.getAsJsonObject();
        return Codec.STRING.fieldOf("condition").decode(ops, object).flatMap(type -> switch (type) {
            case "minecraft:any_of" -> LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms").decode(ops, object)
                    .map(terms -> context -> terms.stream().anyMatch(t -> t.test(context)));
            case "neoforge:loot_table_id" -> Codec.STRING.fieldOf("loot_table_id").decode(ops, object)
                    .map(id -> context -> context.getQueriedLootTableId().equals(ResourceLocation.tryParse(id)));
            default -> DataResult.<LootItemCondition>error(() -> "Unknown loot condition type: " + type);
        });
    };
}
