// Stand-in for Minecraft's level.
package net.minecraft.world.level;

import net.minecraft.core.HolderLookup;

public class Level {
    public final boolean isClientSide;
    private final HolderLookup.Provider registries;
    private long gameTime;

    public Level(boolean isClientSide, HolderLookup.Provider registries) {
        this.isClientSide = isClientSide;
        this.registries = registries;
    }

    public long getGameTime() { return gameTime; }

    public void advanceGameTime() { gameTime++; }

    public HolderLookup.Provider registryAccess() { return registries; }
}
