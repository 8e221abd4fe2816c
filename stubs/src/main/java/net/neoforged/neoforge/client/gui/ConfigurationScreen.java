// Stand-in for NeoForge's generated config screen: the values of the mod's configs with their comments.
package net.neoforged.neoforge.client.gui;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * Parent is dropped here; NeoForge's screen keeps it to return to when closed.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    @Override
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ModConfig config : mod.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) {
                lines.add(value.getPath() + " = " + value.get() + "  #" + value.getComment().replace("\n", " "));
            }
        }
        return lines;
    }
}
