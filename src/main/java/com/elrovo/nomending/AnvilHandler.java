package com.elrovo.nomending;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

public final class AnvilHandler {

    private AnvilHandler() {}

    /** A single accepted repair material (right slot) for an anvil repair. */
    public record RepairOption(Predicate<ItemStack> matches, int count, ItemStack exemplar,
                               List<ItemStack> displayStacks) {

        /** Option matching one specific item, with an item icon. */
        public static RepairOption of(Item item, int count) {
            ItemStack exemplar = new ItemStack(item, count);
            return new RepairOption(s -> s.is(item), count, exemplar, List.of(exemplar));
        }

        /** Option matching any member of an ingredient. */
        public static RepairOption ofIngredient(Ingredient ing, int count) {
            ItemStack[] items = ing.getItems();
            // An ingredient with no items yields an EMPTY exemplar and an empty display list, but
            // matching still goes through the ingredient itself.
            ItemStack exemplar = items.length > 0 ? items[0].copyWithCount(count) : ItemStack.EMPTY;
            List<ItemStack> displays = new ArrayList<>();
            for (ItemStack s : items) {
                if (!s.isEmpty()) displays.add(s.copyWithCount(count));
            }
            // Matching uses the ingredient's own test, so it does not depend on which stacks made
            // it into the display list.
            return new RepairOption(ing::test, count, exemplar, List.copyOf(displays));
        }
    }

    /** "No repair match" sentinel: a cost of -1 is never a valid repair count. */
    public record RepairMatch(int materialCost, Optional<Boolean> fullRepairOverride) {
        /**
         * Callers treat any cost of 0 or below as no match.
         */
        public static final RepairMatch NONE = new RepairMatch(-1, Optional.empty());
    }

    // ======================================================================
    // Default repair presets: damageable items that are not tiered tools,
    // armor, elytra or shields get Bottle o' Enchanting as a fallback
    // repair material.
    // ======================================================================

    private static final Map<Item, List<RepairOption>> DEFAULTS = new HashMap<>();

    /** Items whose default entry is the fallback; they are only repairable with it while in
     *  {@link #ENCHANTABLE_DURABILITY}. */
    private static final Set<Item> FALLBACK_ITEMS = new HashSet<>();

    /** The {@code minecraft:enchantable/durability} item tag. */
    private static final TagKey<Item> ENCHANTABLE_DURABILITY =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "enchantable/durability"));

    /** Datapack repairs keyed by the item they repair. Replaced as a whole on reload. */
    private static volatile Map<Item, List<RepairOption>> DATAPACK = Map.of();

    /** Items whose vanilla repair logic is ignored in favour of the datapack. */
    private static volatile Set<Item> REPLACE_VANILLA = Set.of();

    /** Per-item override of the {@link Config#FULL_REPAIR} config for datapack-covered items. */
    private static volatile Map<Item, Boolean> FULL_REPAIR_OVERRIDE = Map.of();

    /** Datapack ids that contributed repairs, per item. */
    private static volatile Map<Item, List<ResourceLocation>> DATAPACK_SOURCES = Map.of();

    /**
     * Set only inside the synchronized init(); DEFAULTS and FALLBACK_ITEMS are plain collections
     * filled once there and only read afterwards.
     */
    private static volatile boolean initialized = false;

    /** Populates the default repair map from the item registry. Runs only once; enqueued from
     *  common setup. */
    public static synchronized void init() {
        if (initialized) return;
        initialized = true;

        // One shared immutable list serves every fallback item.
        List<RepairOption> fallback = List.of(RepairOption.of(Items.EXPERIENCE_BOTTLE, 1));
        for (Item item : BuiltInRegistries.ITEM) {
            // Damageability is judged on the item's default stack, not on any particular stack in
            // play.
            ItemStack stack = item.getDefaultInstance();
            // Tiered tools, armor, elytra and shields keep their own repair materials.
            if (!stack.isDamageableItem()
                    || item instanceof TieredItem
                    || item instanceof ArmorItem
                    || item instanceof ElytraItem
                    || item instanceof ShieldItem) {
                continue;
            }

            // Every remaining damageable item gets the Bottle o' Enchanting fallback.
            DEFAULTS.put(item, fallback);
            // Every DEFAULTS entry is also in this set. Config and tag gating for these items
            // happens in matchRepair at lookup time, so a config change applies without running
            // init again.
            FALLBACK_ITEMS.add(item);
        }
    }

    /** Registers the anvil listeners on the event bus. */
    public static void register() {
        NeoForge.EVENT_BUS.register(new AnvilHandler());
    }

    /** Common-setup hook: enqueues the default repair map population on the main thread. */
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Queued work runs on the main thread after the parallel setup phase, when the item
        // registry is complete.
        event.enqueueWork(AnvilHandler::init);
    }

    /**
     * How many {@code right} items one repair of {@code left} consumes, or a non-positive value if
     * {@code right} doesn't repair it.
     *
     * <p>Precedence:
     * <ol>
     *   <li>Vanilla repair logic ({@code Item.isValidRepairItem}), unless the datapack replaces it
     *       for the item.</li>
     *   <li>Datapack options, if the datapack covers the item.</li>
     *   <li>Default preset; a fallback item is repairable only if the config is on and it is in
     *       {@code enchantable/durability}.</li>
     * </ol> */
    public static int repairMaterialCost(ItemStack left, ItemStack right) {
        return matchRepair(left, right).materialCost();
    }

    /** Resolves the repair match for an anvil combination, applying {@link #repairMaterialCost}'s
     *  precedence and returning the per-item full-repair override alongside the cost. */
    private static RepairMatch matchRepair(ItemStack left, ItemStack right) {
        // An empty slot on either side never matches.
        if (left.isEmpty() || right.isEmpty()) return RepairMatch.NONE;
        Item item = left.getItem();

        // Read the volatile field once so the lookup below works against a single installed map.
        Map<Item, List<RepairOption>> dp = DATAPACK;
        Optional<Boolean> fullOverride = Optional.ofNullable(FULL_REPAIR_OVERRIDE.get(item));

        // 1. Vanilla repair logic wins, except where a datapack has replaced it.
        if (!REPLACE_VANILLA.contains(item) && item.isValidRepairItem(left, right)) {
            // A vanilla repair consumes one item, but a datapack full-repair override for the item
            // still applies.
            return new RepairMatch(1, fullOverride);
        }

        // 2. Datapack options for the item, if any.
        List<RepairOption> dpOpts = dp.get(item);
        // Any datapack entry for the item, even one with no matching option, keeps the default
        // preset from being consulted.
        if (dpOpts != null) {
            for (RepairOption opt : dpOpts) {
                if (opt.matches().test(right)) {
                    return new RepairMatch(opt.count(), fullOverride);
                }
            }
            // Datapack covers this item but this isn't the right material: not repairable here.
            return RepairMatch.NONE;
        }

        // 3. Default preset (reached only when vanilla repair didn't apply and no datapack covers it).
        List<RepairOption> def = DEFAULTS.get(item);
        if (def == null) return RepairMatch.NONE;
        if (FALLBACK_ITEMS.contains(item)) {
            // Fallback items are only repairable if they're in enchantable/durability
            // AND the fallback is enabled.
            if (!Config.DEFAULT_REPAIR_FALLBACK.get()) return RepairMatch.NONE;
            if (!left.is(ENCHANTABLE_DURABILITY)) return RepairMatch.NONE;
        }
        for (RepairOption opt : def) {
            if (opt.matches().test(right)) {
                return new RepairMatch(opt.count(), fullOverride);
            }
        }
        return RepairMatch.NONE;
    }

    /**
     * Builds the anvil output for a repair resolved by {@link #matchRepair}: restores durability,
     * keeps the prior-work cost when zeroAnvilCost is on, applies the rename and sets the level and
     * material costs.
     */
    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (left.isEmpty() || right.isEmpty()) return;

        // An undamaged left item is left to vanilla; no output is set here.
        if (!left.isDamaged()) return;

        RepairMatch match = matchRepair(left, right);
        int materialCost = match.materialCost();
        if (materialCost <= 0) {
            // Vanilla would accept this material but the resolution above rejected it (e.g. the
            // datapack replaced the vanilla repair): cancel so vanilla doesn't repair it anyway.
            if (left.getItem().isValidRepairItem(left, right)) {
                event.setCanceled(true);
            }
            return;
        }
        // Too few material items: the event is left untouched.
        if (right.getCount() < materialCost) return;

        ItemStack output = left.copy();
        // The output is always a single item, even if the left stack holds more.
        output.setCount(1);
        boolean fullRepair = match.fullRepairOverride().orElseGet(Config.FULL_REPAIR::get);
        if (fullRepair) {
            output.set(DataComponents.DAMAGE, 0);
        } else {
            // Partial repair heals a quarter of max durability per unit. Example: max 250 gives 62
            // per unit, so a cost of 2 takes damage 200 down to 76.
            int healPerUnit = left.getMaxDamage() / 4;
            int newDamage = Math.max(0, output.getDamageValue() - healPerUnit * materialCost);
            output.set(DataComponents.DAMAGE, newDamage);
        }

        // With ZERO_ANVIL_COST on, the output keeps the left item's prior-work cost instead of
        // raising it (or has none if the left item had none).
        Integer leftRc = left.get(DataComponents.REPAIR_COST);
        // With the flag off, the output keeps the REPAIR_COST it copied from the left item.
        if (Config.ZERO_ANVIL_COST.get()) {
            if (leftRc != null) {
                output.set(DataComponents.REPAIR_COST, leftRc);
            } else {
                output.remove(DataComponents.REPAIR_COST);
            }
        }

        String name = event.getName();
        // An empty name on an item that had a custom name clears it. A null name leaves the copied
        // name alone.
        if (name != null && !name.isEmpty()) {
            output.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        } else if (name != null && left.has(DataComponents.CUSTOM_NAME)) {
            output.remove(DataComponents.CUSTOM_NAME);
        }

        event.setOutput(output);
        // Level cost is 0 XP with zeroAnvilCost on, otherwise 1.
        event.setCost(Config.ZERO_ANVIL_COST.get() ? 0L : 1L);
        // The number of right-slot items the anvil consumes.
        event.setMaterialCost(materialCost);
    }

    // ======================================================================
    // ZERO_ANVIL_COST on taking the result: for repairs this mod resolves,
    // restore the left item's prior-work cost on the output and prevent the
    // anvil from being damaged.
    // ======================================================================
    @SubscribeEvent
    public void onAnvilTake(AnvilRepairEvent event) {
        if (!Config.ZERO_ANVIL_COST.get()) return;
        ItemStack output = event.getOutput();
        ItemStack left = event.getLeft();
        if (output.isEmpty()) return;
        // Only act on combinations that are repairs with a resolved material cost.
        if (repairMaterialCost(left, event.getRight()) <= 0) return;
        // Re-stamp the left item's original prior-work cost (or remove it if it had none).
        Integer leftRc = left.get(DataComponents.REPAIR_COST);
        if (leftRc != null) {
            // Mutates the stack the player takes, overriding whatever prior-work cost the anvil
            // set during the take.
            output.set(DataComponents.REPAIR_COST, leftRc);
        } else {
            output.remove(DataComponents.REPAIR_COST);
        }
        // Free repairs never damage the anvil.
        event.setBreakChance(0.0f);
    }

    // ======================================================================
    // Datapack repair support
    // ======================================================================

    /**
     * Installs the datapack repairs, replacing the previously installed set as a whole.
     */
    public static void applyDatapackRepairs(
            Map<Item, List<RepairOption>> dpOptions,
            Set<Item> replaceVanilla,
            Map<Item, Boolean> fullRepairOverride,
            Map<Item, List<ResourceLocation>> sources) {
        // Every list is copied and the map wrapped, so later changes to the caller's collections
        // don't reach the installed repairs.
        Map<Item, List<RepairOption>> dpImmutable = new HashMap<>();
        for (var e : dpOptions.entrySet()) {
            dpImmutable.put(e.getKey(), List.copyOf(e.getValue()));
        }
        DATAPACK = Collections.unmodifiableMap(dpImmutable);
        REPLACE_VANILLA = Set.copyOf(replaceVanilla);
        // Set.copyOf and Map.copyOf throw on null keys or values, so the inputs must contain none.
        FULL_REPAIR_OVERRIDE = Map.copyOf(fullRepairOverride);
        Map<Item, List<ResourceLocation>> srcCopy = new HashMap<>();
        for (var e : sources.entrySet()) srcCopy.put(e.getKey(), List.copyOf(e.getValue()));
        DATAPACK_SOURCES = Collections.unmodifiableMap(srcCopy);
    }

    // ----------------------------------------------------------------------
    // Accessors
    // ----------------------------------------------------------------------

    public static boolean isDatapack(Item item) {
        return DATAPACK.containsKey(item);
    }

    public static List<ResourceLocation> datapackSources(Item item) {
        // Items without datapack repairs get an empty list.
        return DATAPACK_SOURCES.getOrDefault(item, List.of());
    }

    /** Effective repair options for an item: datapack overrides default preset. */
    public static List<RepairOption> mergedOptions(Item item) {
        List<RepairOption> dp = DATAPACK.get(item);
        // A datapack list replaces the default preset outright; the two are not combined.
        if (dp != null) return dp;
        List<RepairOption> def = DEFAULTS.get(item);
        return def != null ? def : List.of();
    }

    /** All items in default presets + datapack, with their effective options. */
    public static Map<Item, List<RepairOption>> customRepairs() {
        // Lists fallback items without the config and tag checks that matchRepair applies. Order
        // follows the HashSet and is unspecified.
        Set<Item> items = new HashSet<>(DEFAULTS.keySet());
        items.addAll(DATAPACK.keySet());
        Map<Item, List<RepairOption>> out = new LinkedHashMap<>();
        for (Item it : items) out.put(it, mergedOptions(it));
        return out;
    }

    public static boolean isFallback(Item item) {
        return FALLBACK_ITEMS.contains(item);
    }

    public static boolean isDefaultEntry(Item item) {
        return DEFAULTS.containsKey(item);
    }

    public static TagKey<Item> enchantableDurabilityTag() {
        return ENCHANTABLE_DURABILITY;
    }

    /** All items with repair options from this mod (defaults + datapack), with their effective options. */
    public static List<RepairEntry> allRepairEntries() {
        // Same item set and unspecified order as customRepairs().
        Set<Item> items = new HashSet<>(DEFAULTS.keySet());
        items.addAll(DATAPACK.keySet());
        List<RepairEntry> out = new ArrayList<>();
        for (Item item : items) {
            out.add(new RepairEntry(item, mergedOptions(item)));
        }
        return out;
    }

    public record RepairEntry(Item item, List<RepairOption> options) {}
}
