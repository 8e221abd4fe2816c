/*
 * Registers a permission-level-2 "nomending" command tree with two subcommands through a handler
 * instance on the NeoForge event bus. strip-world scans loaded chunks within 32 chunks of each
 * player in the source's level, removes Mending in place from every stack held by container block
 * entities, and reports how many stacks and containers changed. repairs list reads AnvilHandler's
 * repair entries, sorts them by item id and prints one chat line per item with its data source and
 * materials. Nothing persists between runs; the set of visited chunks lives only for one
 * strip-world call.
 */
package com.elrovo.nomending;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Commands that remove Mending from items already stored in containers in loaded chunks, and list the anvil repairs. */
public final class StripHandler {

    public static void register() {
        NeoForge.EVENT_BUS.register(new StripHandler());
    }

    /**
     * getOrThrow throws if the enchantment registry lacks Mending, so strip-world fails before
     * touching any container.
     */
    private static Holder<Enchantment> mendingHolder(HolderLookup.Provider registries) {
        return registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.MENDING);
    }

    /** Strip Mending from a stack in place. Returns true if it was present and removed. */
    private static boolean strip(ItemStack stack, Holder<Enchantment> mending) {
        // Empty slots count as unchanged.
        if (stack.isEmpty()) return false;
        // getEnchantmentsForCrafting reads stored enchantments on enchanted books and normal
        // enchantments otherwise, so books holding Mending are stripped too.
        if (EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(mending) <= 0) return false;
        // Removes Mending whatever its level while leaving the stack's other enchantments as they
        // are.
        EnchantmentHelper.updateEnchantments(stack, mut -> mut.removeIf(h -> h.is(Enchantments.MENDING)));
        return true;
    }

    /**
     * Returns the number of slots changed, e.g. a chest with Mending on three stacks returns 3.
     */
    private static int stripContainer(Container container, Holder<Enchantment> mending) {
        int count = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (strip(container.getItem(i), mending)) count++;
        }
        return count;
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so both subcommands require level 2.
        var root = Commands.literal("nomending")
            .requires(src -> src.hasPermission(2))
            .then(Commands.literal("strip-world")
                .executes(StripHandler::runStripWorld))
            .then(Commands.literal("repairs")
                .then(Commands.literal("list")
                    .executes(StripHandler::runRepairsList)));
        event.getDispatcher().register(root);
    }

    /** /nomending repairs list — dump the current anvil repair map (+ its data source) to chat. */
    private static int runRepairsList(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        List<AnvilHandler.RepairEntry> entries = AnvilHandler.allRepairEntries();
        // Sorts the returned list in place, so allRepairEntries must hand back a mutable list;
        // compareNamespaced orders by namespace, then by path.
        entries.sort((a, b) -> {
            ResourceLocation ka = BuiltInRegistries.ITEM.getKey(a.item());
            ResourceLocation kb = BuiltInRegistries.ITEM.getKey(b.item());
            return ka.compareNamespaced(kb);
        });
        // The header shows the full entry count even when the listing is later truncated.
        src.sendSuccess(() -> Component.literal("=== NoMending repair entries (" + entries.size() + ") ==="), false);
        int shown = 0;
        for (AnvilHandler.RepairEntry entry : entries) {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(entry.item());
            String source;
            // Datapack is tested first, so an item that is both a datapack entry and a fallback is
            // reported as datapack.
            if (AnvilHandler.isDatapack(entry.item())) {
                List<ResourceLocation> srcs = AnvilHandler.datapackSources(entry.item());
                // Joins every contributing source, e.g. "datapack:a:x,b:y".
                source = "datapack:" + String.join(",", srcs.stream().map(ResourceLocation::toString).toList());
            } else if (AnvilHandler.isFallback(entry.item())) {
                source = "default(fallback)";
            } else {
                source = "default";
            }
            // Builds text such as "minecraft:iron_ingot x1, minecraft:diamond x2" from each
            // option's exemplar item and count.
            StringBuilder mats = new StringBuilder();
            for (int i = 0; i < entry.options().size(); i++) {
                AnvilHandler.RepairOption opt = entry.options().get(i);
                if (i > 0) mats.append(", ");
                ResourceLocation matId = BuiltInRegistries.ITEM.getKey(opt.exemplar().getItem());
                mats.append(matId).append(" x").append(opt.count());
            }
            String line = itemId + " [" + source + "] <- " + mats;
            src.sendSuccess(() -> Component.literal(line), false);
            // The counter is checked after each line is sent, so at most 200 entry lines appear
            // before the truncation note, which shows only when entries are left out.
            if (++shown >= 200 && shown < entries.size()) {
                src.sendSuccess(() -> Component.literal("... (truncated at 200)"), false);
                break;
            }
        }
        // Always reports success, even with no entries.
        return 1;
    }

    private static int runStripWorld(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.getLevel();
        Holder<Enchantment> mending = mendingHolder(level.registryAccess());
        int items = 0, containers = 0;
        // Nearby players share chunks; the packed chunk key ensures each chunk is stripped and
        // counted once.
        Set<Long> seen = new HashSet<>();
        // 32 chunks each way gives a 65 by 65 square, 4225 chunks per player.
        int radius = 32; // chunks, ~512 blocks around each player
        List<ServerPlayer> players = new ArrayList<>(level.players());
        // With no players in the level and no player source, nothing is scanned and the reply
        // reports 0 stacks in 0 containers.
        if (players.isEmpty() && src.getEntity() instanceof ServerPlayer sp) players.add(sp);
        for (ServerPlayer p : players) {
            int cx = p.chunkPosition().x, cz = p.chunkPosition().z;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int x = cx + dx, z = cz + dz;
                    long key = ChunkPos.asLong(x, z);
                    if (!seen.add(key)) continue;
                    // Skips chunks that are not loaded so getChunk does not load or generate them.
                    if (!level.hasChunk(x, z)) continue;
                    LevelChunk chunk = level.getChunk(x, z);
                    for (BlockPos bePos : chunk.getBlockEntitiesPos()) {
                        BlockEntity be = chunk.getBlockEntity(bePos);
                        if (be instanceof Container c) {
                            int s = stripContainer(c, mending);
                            // setChanged is called only when something was stripped, marking the
                            // block entity dirty so the change is saved.
                            if (s > 0) { containers++; items += s; be.setChanged(); }
                        }
                    }
                }
            }
        }
        // Effectively final copies are required by the lambda below.
        int fItems = items, fContainers = containers;
        // The true flag also broadcasts the result to other operators.
        src.sendSuccess(() -> Component.literal("Stripped Mending from " + fItems
            + " stack(s) across " + fContainers + " container(s)."), true);
        return 1;
    }

    /**
     * Instances are created only through register.
     */
    private StripHandler() {}
}
