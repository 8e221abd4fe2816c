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
    public static final Codec<Ingredient> CODEC_NONEMPTY = (ops, input) -> {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement value : input.isJsonArray() ? input.getAsJsonArray().asList() : List.of(input)) {
            ResourceLocation item = id(value, "item");
            ResourceLocation tag = id(value, "tag");
            // An entry with both keys counts as a tag here; Minecraft rejects an entry that has
            // both item and tag.
            if (tag != null) {
                tags.add(ItemTags.create(tag));
            } else if (item != null && BuiltInRegistries.ITEM.containsKey(item)) {
                items.add(BuiltInRegistries.ITEM.get(item));
            } else {
                return DataResult.error(() -> "Not a known item or a tag: " + value);
            }
        }
        return items.isEmpty() && tags.isEmpty() ? DataResult.error(() -> "Item array cannot be empty") : DataResult.success(new Ingredient(items, tags));
    };

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    private static ResourceLocation id(JsonElement value, String key) {
        return value.isJsonObject() && value.getAsJsonObject().has(key) ? ResourceLocation.tryParse(value.getAsJsonObject().get(key).getAsString()) : null;
    }

    public static Ingredient of(Item... items) { return new Ingredient(List.of(items), List.of()); }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), List.of(tag)); }

    /**
     * The stacks are rebuilt on every call here, so tags bound later are seen; Minecraft caches
     * the stacks on first use.
     */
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
