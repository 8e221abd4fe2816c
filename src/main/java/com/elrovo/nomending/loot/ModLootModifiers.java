/*
 * Registers the Mending-book loot modifier codec as "add_mending_book" in the "nomending"
 * namespace through a deferred register. The entries are only added once register is called with
 * the mod event bus.
 */
package com.elrovo.nomending.loot;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "nomending");

    /**
     * The returned supplier resolves only after the registry event has run, so it must not be read
     * earlier.
     */
    public static final Supplier<MapCodec<? extends IGlobalLootModifier>> ADD_MENDING_BOOK =
            SERIALIZERS.register("add_mending_book", () -> AddMendingBookModifier.CODEC);

    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }

    private ModLootModifiers() {
    }
}
