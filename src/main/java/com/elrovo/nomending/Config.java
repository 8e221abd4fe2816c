/*
 * Declares the mod's common config options as static values on one shared builder; NoMending
 * registers SPEC as the COMMON config, and AnvilHandler and LowDurabilityHandler read values with
 * get() at event time.
 */
package com.elrovo.nomending;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    /**
     * Static fields initialize top to bottom, so every option must be defined above SPEC or it is
     * missing from the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ALLOW_MENDING_IN_LOOT = BUILDER
            .comment("If true, Mending may appear as a rare reward in exploration loot tables (see lootMendingChance).")
            .define("allowMendingInLoot", false);

    public static final ModConfigSpec.DoubleValue LOOT_MENDING_CHANCE = BUILDER
            .comment("Per-applicable-chest chance to inject a Mending book when allowMendingInLoot is true.")
            .defineInRange("lootMendingChance", 0.02, 0.0, 1.0);

    public static final ModConfigSpec.BooleanValue ZERO_ANVIL_COST = BUILDER
            .comment("If true, anvil repairs cost 0 XP and do not raise future combine costs.")
            .define("zeroAnvilCost", true);

    /**
     * AnvilHandler applies this only when a datapack sets no per-item override; when off, each
     * material unit heals a quarter of max damage, e.g. max 100 with 2 units heals 50.
     */
    public static final ModConfigSpec.BooleanValue FULL_REPAIR = BUILDER
            .comment("If true, anvil repair recipes restore items to full durability instead of the vanilla 25% per unit.")
            .define("fullRepair", true);

    public static final ModConfigSpec.BooleanValue DEFAULT_REPAIR_FALLBACK = BUILDER
            .comment("If true, items that can take Mending but have no repair material get Bottle O' Enchanting as a default.")
            .define("defaultRepairFallback", true);

    public static final ModConfigSpec.BooleanValue PROTECT_AT_ONE_DURABILITY = BUILDER
            .comment("If true, items at 1 durability are protected from being broken: armor auto-unequips when it reaches 1 durability (if there's room in the inventory), and held tools/weapons cannot be used until repaired.")
            .define("protectAtOneDurability", true);

    static final ModConfigSpec SPEC = BUILDER.build();
}
