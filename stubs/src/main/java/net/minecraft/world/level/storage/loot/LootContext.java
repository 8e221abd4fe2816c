// Stand-in for Minecraft's loot context.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation lootTableId;
    private final Random random;

    public LootContext(ServerLevel level, ResourceLocation lootTableId, Random random) {
        this.level = level;
        this.lootTableId = lootTableId;
        this.random = random;
    }

    public ServerLevel getLevel() { return level; }

    public ResourceLocation getQueriedLootTableId() { return lootTableId; }

    public Random getRandom() { return random; }
}
