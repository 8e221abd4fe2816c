// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import java.io.PrintStream;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Takes a level and print stream; the game's takes a server and profile.
     */
    public ServerPlayer(ServerLevel level, PrintStream screen) { super(level, screen); }
}
