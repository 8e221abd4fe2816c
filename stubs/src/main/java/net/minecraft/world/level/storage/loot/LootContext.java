// Stand-in for Minecraft's loot context.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public record LootContext(ServerLevel getLevel, ResourceLocation getQueriedLootTableId, RandomSource getRandom) {
}
