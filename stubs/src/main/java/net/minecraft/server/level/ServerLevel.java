// Stand-in for Minecraft's server level: its players, loaded chunks and game time.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel {
    public final boolean isClientSide = false;
    private final HolderLookup.Provider registries;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private long gameTime;

    public ServerLevel(HolderLookup.Provider registries) { this.registries = registries; }

    public HolderLookup.Provider registryAccess() { return registries; }

    public long getGameTime() { return gameTime; }

    public void advanceGameTime() { gameTime++; }

    public List<ServerPlayer> players() { return players; }

    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }

    /**
     * Asking for a chunk here creates an empty one, and hasChunk is true from then on; Minecraft
     * loads or generates the chunk.
     */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk()); }
}
