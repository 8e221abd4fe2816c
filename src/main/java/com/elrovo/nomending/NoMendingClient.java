package com.elrovo.nomending;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// Client-only entrypoint.
//
// NeoForge exposes config GUIs via the ConfigurationScreen extension point —
// no event subscriber needed, just the registration below.
@Mod(value = NoMending.MODID, dist = Dist.CLIENT)
public class NoMendingClient {
    public NoMendingClient(ModContainer container) {
        // Adds a config screen built from the configs this mod container registered.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
