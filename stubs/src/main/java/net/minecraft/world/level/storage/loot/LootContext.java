// Stand-in for Minecraft's loot context.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation lootTableId;
    private final RandomSource random;

    public LootContext(ServerLevel level, ResourceLocation lootTableId, RandomSource random) {
        this.level = level;
        this.lootTableId = lootTableId;
        this.random = random;
    }

    public ServerLevel getLevel() { return level; }

    public ResourceLocation getQueriedLootTableId() { return lootTableId; }

    public RandomSource getRandom() { return random; }
}
