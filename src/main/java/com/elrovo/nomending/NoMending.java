package com.elrovo.nomending;

import com.elrovo.nomending.loot.ModLootModifiers;
import com.elrovo.nomending.repair.RepairReloadListener;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

@Mod(NoMending.MODID)
public class NoMending {
    public static final String MODID = "nomending";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NoMending(IEventBus modEventBus, ModContainer modContainer) {
        // Registered first so Config.SPEC is known to the loader as a COMMON config before any
        // handler reads it.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Loot modifiers are registered on the mod bus.
        ModLootModifiers.register(modEventBus);

        // Populate the default repair presets on the main thread during common setup.
        modEventBus.addListener(AnvilHandler::onCommonSetup);

        // AnvilHandler / StripHandler register on the game bus.
        AnvilHandler.register();
        StripHandler.register();
        // Low-durability armor auto-unequip and held-item block — game bus like AnvilHandler.
        LowDurabilityHandler.register();

        // Register the datapack repair reload listener with the current RegistryAccess.
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent e) ->
                e.addListener(new RepairReloadListener(e.getRegistryAccess())));

        LOGGER.info("NoMending loaded.");
    }
}
