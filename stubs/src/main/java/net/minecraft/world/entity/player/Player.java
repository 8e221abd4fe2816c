// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import java.io.PrintStream;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;

public class Player {
    public int experienceLevel;
    public String gameMode = "survival";
    private final UUID uuid = UUID.randomUUID();
    /**
     * The position is fixed here, so chunkPosition always gives chunk 0, 0.
     */
    private final BlockPos position = new BlockPos(0, 64, 0);
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final ServerLevel level;
    private final PrintStream screen;

    public Player(ServerLevel level, PrintStream screen) {
        this.level = level;
        this.screen = screen;
    }

    public ServerLevel level() { return level; }

    public UUID getUUID() { return uuid; }

    public ChunkPos chunkPosition() { return new ChunkPos(position.x() >> 4, position.z() >> 4); }

    public boolean isCreative() { return gameMode.equals("creative"); }

    public boolean isSpectator() { return gameMode.equals("spectator"); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public void displayClientMessage(Component message, boolean actionBar) {
        String colour = message.getStyle() == null ? "" : "(" + message.getStyle().name().toLowerCase() + ") ";
        // Prints one line to the given stream; Minecraft's server player sends the message to the
        // client.
        screen.println((actionBar ? "[action bar] " : "[chat] ") + colour + message.getString());
    }
}
