// Stand-in for Minecraft's server level: its players and loaded chunks.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerLevel(HolderLookup.Provider registries) { super(false, registries); }

    public List<ServerPlayer> players() { return players; }

    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }

    /** Loads the chunk when it is not loaded yet. */
    public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk()); }
}
