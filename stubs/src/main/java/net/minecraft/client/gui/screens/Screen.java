// Stand-in for Minecraft's screen: a title and the lines it shows.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public List<String> lines() { return List.of(); }
}
