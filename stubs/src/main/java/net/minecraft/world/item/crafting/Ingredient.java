// Stand-in for Minecraft's ingredient: items or an item tag, resolved as loaded.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.*;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;

public final class Ingredient implements Predicate<ItemStack> {
    /** {"item": id}, {"tag": id}, or a non-empty list of these. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = (ops, input) -> {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        List<JsonElement> values = input.isJsonArray() ? input.getAsJsonArray().asList() : List.of(input);
        if (values.isEmpty()) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
        for (JsonElement value : values) {
            if (!value.isJsonObject()) return DataResult.error(() -> "Not an ingredient value: " + value);
            var object = value.getAsJsonObject();
            String key = object.has("item") ? "item" : "tag";
            ResourceLocation id = object.has(key) && object.get(key).isJsonPrimitive() ? ResourceLocation.tryParse(object.get(key).getAsString()) : null;
            if (id == null) return DataResult.error(() -> "Expected an item or tag id in " + value);
            if (key.equals("tag")) {
                tags.add(ItemTags.create(id));
            } else if (BuiltInRegistries.ITEM.containsKey(id)) {
                items.add(BuiltInRegistries.ITEM.get(id));
            } else {
                return DataResult.error(() -> "Unknown item: " + id);
            }
        }
        return DataResult.success(new Ingredient(items, tags));
    };

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient of(Item... items) { return new Ingredient(List.of(items), List.of()); }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), List.of(tag)); }

    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) stacks.add(new ItemStack(item));
        for (TagKey<Item> tag : tags) { for (Holder<Item> holder : BuiltInRegistries.ITEM.getTag(tag)) stacks.add(new ItemStack(holder.value())); }
        return stacks.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack s : getItems()) { if (stack.is(s.getItem())) return true; }
        return false;
    }

    public boolean isEmpty() { return getItems().length == 0; }
}
