/*
 * A repair material: an ingredient plus a count that is 1 by default and must be at least 1. The
 * "item" field accepts either a plain string, which is an item id or a "#"-prefixed tag id, or a
 * full non-empty ingredient object. Strings are turned into ingredients by stringToIngredient.
 */
package com.elrovo.nomending.repair;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public record MaterialEntry(Ingredient ingredient, int count) {

    /**
     * The string form is tried first, and a JSON object falls through to
     * Ingredient.CODEC_NONEMPTY. Encoding always wraps the value in Either.right, so written
     * output uses the ingredient form, never the short string.
     */
    private static final Codec<Ingredient> ITEM_OR_TAG_OR_INGREDIENT =
            Codec.either(Codec.STRING, Ingredient.CODEC_NONEMPTY)
                    .flatXmap(
                            either -> either.map(
                                    MaterialEntry::stringToIngredient,
                                    DataResult::success
                            ),
                            ing -> DataResult.success(Either.right(ing))
                    );

    public static final Codec<MaterialEntry> CODEC =
            RecordCodecBuilder.create(inst -> inst.group(
                    ITEM_OR_TAG_OR_INGREDIENT.fieldOf("item").forGetter(MaterialEntry::ingredient),
                    Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("count", 1).forGetter(MaterialEntry::count)
            ).apply(inst, MaterialEntry::new));

    private static DataResult<Ingredient> stringToIngredient(String s) {
        // For example, "#c:ingots" becomes a tag ingredient; only the id syntax is checked here,
        // not whether the tag exists.
        if (s.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.tryParse(s.substring(1));
            if (tagId == null) {
                return DataResult.error(() -> "invalid tag id: " + s);
            }
            return DataResult.success(Ingredient.of(TagKey.create(Registries.ITEM, tagId)));
        }
        ResourceLocation itemId = ResourceLocation.tryParse(s);
        if (itemId == null) {
            return DataResult.error(() -> "invalid item id: " + s);
        }
        // An unknown plain item id fails here instead of yielding an ingredient.
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
            return DataResult.error(() -> "unknown item: " + s);
        }
        Item item = BuiltInRegistries.ITEM.get(itemId);
        return DataResult.success(Ingredient.of(item));
    }
}
