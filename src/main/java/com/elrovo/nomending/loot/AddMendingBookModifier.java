package com.elrovo.nomending.loot;

import com.elrovo.nomending.Config;
import com.elrovo.nomending.NoMending;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

/**
 * Probabilistically injects a vanilla Mending enchanted book into eligible
 * generated loot. Driven by {@link Config#ALLOW_MENDING_IN_LOOT} (master
 * switch) and {@link Config#LOOT_MENDING_CHANCE} (per-roll probability).
 */
public class AddMendingBookModifier extends LootModifier {

    /**
     * The codec holds only the standard conditions from codecStart, so the modifier's JSON needs
     * no fields of its own; codec() returns this instance.
     */
    public static final MapCodec<AddMendingBookModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, AddMendingBookModifier::new)
    );

    public AddMendingBookModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!Config.ALLOW_MENDING_IN_LOOT.get()) {
            return generatedLoot;
        }
        double chance = Config.LOOT_MENDING_CHANCE.get();
        // nextDouble is in [0, 1), so a chance of 0 never adds a book and 1 always does; with
        // 0.25, a roll of 0.2 adds one and a roll of 0.3 does not.
        if (context.getRandom().nextDouble() >= chance) {
            return generatedLoot;
        }

        HolderLookup.Provider registries = context.getLevel().registryAccess();
        HolderLookup.RegistryLookup<Enchantment> enchantmentRegistry = registries.lookupOrThrow(Registries.ENCHANTMENT);
        // Mending is resolved through the level's registry access; getOrThrow throws if the
        // enchantment is absent instead of producing an empty book.
        Holder.Reference<Enchantment> mending = enchantmentRegistry.getOrThrow(Enchantments.MENDING);
        ItemStack book = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(mending, 1));
        // The book is appended, so the loot that was already generated is kept unchanged.
        generatedLoot.add(book);
        NoMending.LOGGER.debug("Injected Mending book into loot table {}", context.getQueriedLootTableId());
        return generatedLoot;
    }

    @Override
    public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
