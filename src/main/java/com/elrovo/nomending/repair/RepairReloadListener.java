/*
 * Reads repair entries from datapacks on each reload and turns them into per-item anvil repair
 * options. Apply runs in two passes: the first checks NeoForge conditions and decodes each file
 * into an id-sorted map, and the second walks that map in order to fill local maps of options,
 * vanilla-replacement flags, full-repair overrides and source ids. Nothing reaches AnvilHandler
 * until the final call, which passes all four maps together.
 */
package com.elrovo.nomending.repair;

import com.elrovo.nomending.AnvilHandler;
import com.elrovo.nomending.NoMending;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Loads {@code data/<namespace>/nomending/repairs/*.json} and applies them to
 * {@link AnvilHandler}.
 * <p>
 * Files whose conditions don't match or that fail to parse are skipped. The
 * remaining entries are processed in id order: targets are expanded from their
 * holder set, non-damageable items are skipped, and one
 * {@link AnvilHandler.RepairOption#ofIngredient} is emitted per distinct
 * (item, ingredient, count) triple. The results are handed to the handler only
 * after all entries have been processed.
 */
public class RepairReloadListener extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();
    private static final String LOG_PREFIX = "[nomending/repairs] ";

    /**
     * Registry lookup used to build the RegistryOps context, so conditions and codecs can resolve
     * registry ids while reading the JSON.
     */
    private final HolderLookup.Provider registries;

    public RepairReloadListener(HolderLookup.Provider registries) {
        super(GSON, "nomending/repairs");
        this.registries = registries;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler) {
        // One context serves both the condition check and codec parsing, so both resolve against
        // the same registries.
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);

        // Parse and filter the files, keeping them sorted by id.
        TreeMap<ResourceLocation, RepairRecipe> parsed = new TreeMap<>(Comparator
                .comparing(ResourceLocation::getNamespace)
                .thenComparing(ResourceLocation::getPath));

        // Counts only parse failures and empty-material files; files dropped by conditions are not
        // counted, so with 10 files, 2 failing conditions and 1 failing to parse, the log reports
        // 9 files and 1 skipped.
        int skipped = 0;
        for (Map.Entry<ResourceLocation, JsonElement> e : map.entrySet()) {
            ResourceLocation id = e.getKey();
            if (!ICondition.conditionsMatched(ops, e.getValue())) {
                NoMending.LOGGER.debug(LOG_PREFIX + "{} skipped: neoforge:conditions not met", id);
                continue;
            }
            DataResult<RepairRecipe> result = RepairRecipe.CODEC.parse(ops, e.getValue());
            // resultOrPartial logs the error and still returns a partial value when the codec
            // produced one, so a partly broken file can be kept; the Optional is empty only when
            // nothing decoded.
            Optional<RepairRecipe> opt = result.resultOrPartial(err ->
                    NoMending.LOGGER.warn(LOG_PREFIX + "failed to parse {}: {}", id, err));
            if (opt.isEmpty()) {
                skipped++;
                continue;
            }
            RepairRecipe recipe = opt.get();
            // A recipe with no materials would add no options, so it is treated as skipped rather
            // than loaded.
            if (recipe.materials().isEmpty()) {
                NoMending.LOGGER.warn(LOG_PREFIX + "{} has empty materials, skipping", id);
                skipped++;
                continue;
            }
            parsed.put(id, recipe);
        }

        // Expand targets, dedup, build the datapack maps.
        Map<Item, List<AnvilHandler.RepairOption>> dpOptions = new HashMap<>();
        Set<Item> replaceVanilla = new HashSet<>();
        Map<Item, Boolean> fullRepairOverride = new HashMap<>();
        Map<Item, ResourceLocation> fullRepairSource = new HashMap<>();
        Map<Item, List<ResourceLocation>> sources = new HashMap<>();
        Map<Item, Set<String>> dedupKeys = new HashMap<>();

        // Counts recipes whose targets resolved to at least one item, even when every target is
        // later skipped as non-damageable.
        int entryCount = 0;
        for (Map.Entry<ResourceLocation, RepairRecipe> e : parsed.entrySet()) {
            ResourceLocation id = e.getKey();
            RepairRecipe recipe = e.getValue();
            List<Item> targetItems = new ArrayList<>();
            for (Holder<Item> h : recipe.targets()) {
                targetItems.add(h.value());
            }
            if (targetItems.isEmpty()) {
                NoMending.LOGGER.warn(LOG_PREFIX + "{} target resolved to no items (unknown id/tag?), skipping", id);
                continue;
            }
            for (Item t : targetItems) {
                // Damageability is judged from the item's default stack, so items that only become
                // damageable through stack data are rejected.
                if (!t.getDefaultInstance().isDamageableItem()) {
                    NoMending.LOGGER.warn(LOG_PREFIX + "{} target {} is not damageable, skipping", id, BuiltInRegistries.ITEM.getKey(t));
                    continue;
                }
                // These lists are only created for damageable targets, and they are shared by
                // every recipe that names this item, so deduplication spans files.
                List<AnvilHandler.RepairOption> opts = dpOptions.computeIfAbsent(t, k -> new ArrayList<>());
                Set<String> keys = dedupKeys.computeIfAbsent(t, k -> new HashSet<>());
                for (MaterialEntry mat : recipe.materials()) {
                    // An ingredient matching iron ingots and nuggets with count 2 gives
                    // "minecraft:iron_ingot,minecraft:iron_nugget,|2"; the same ingredient with
                    // count 3 is a separate option.
                    String key = ingredientKey(mat) + "|" + mat.count();
                    // On a duplicate key, the option from the recipe earlier in id order is kept
                    // and this one is dropped.
                    if (!keys.add(key)) {
                        continue;
                    }
                    opts.add(AnvilHandler.RepairOption.ofIngredient(mat.ingredient(), mat.count()));
                }
                // The flag can only be set, never cleared, so one entry with replaceVanilla true
                // is enough for the item.
                if (recipe.replaceVanilla()) {
                    replaceVanilla.add(t);
                }
                if (recipe.fullRepair().isPresent()) {
                    // The first entry in id order wins; later entries with a
                    // different value only produce a warning.
                    if (!fullRepairOverride.containsKey(t)) {
                        fullRepairOverride.put(t, recipe.fullRepair().get());
                        fullRepairSource.put(t, id);
                    } else if (!fullRepairOverride.get(t).equals(recipe.fullRepair().get())) {
                        NoMending.LOGGER.warn(LOG_PREFIX + "conflicting full_repair for {}: {} wins over {}",
                                BuiltInRegistries.ITEM.getKey(t), fullRepairSource.get(t), id);
                    }
                }
                // Every recipe id that reached this item is recorded in id order, even when all of
                // its materials were duplicates.
                sources.computeIfAbsent(t, k -> new ArrayList<>()).add(id);
            }
            entryCount++;
        }

        AnvilHandler.applyDatapackRepairs(dpOptions, replaceVanilla, fullRepairOverride, sources);
        NoMending.LOGGER.info(LOG_PREFIX + "Loaded {} repair entries from {} files, {} skipped",
                entryCount, map.size() - skipped, skipped);
    }

    /**
     * Key built from the item ids an ingredient accepts, used to dedupe
     * materials per target item.
     */
    private static String ingredientKey(MaterialEntry mat) {
        // The key follows the order of the returned stacks, so two ingredients listing the same
        // items in different orders get different keys.
        ItemStack[] items = mat.ingredient().getItems();
        StringBuilder sb = new StringBuilder();
        for (ItemStack s : items) {
            sb.append(BuiltInRegistries.ITEM.getKey(s.getItem())).append(',');
        }
        return sb.toString();
    }
}
