package com.elrovo.nomending;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Protects items at 1 durability from being broken.
 *
 * <p><b>Armor:</b> When worn armor reaches 1 durability, it is auto-unequipped (moved to inventory)
 * so it can't be accidentally broken. If the inventory is full, the armor stays equipped.
 *
 * <p><b>Held items:</b> When the used hand item is at 1 durability, break/attack/interact
 * events are cancelled and a hint is shown above the hotbar. The item stays in hand —
 * it just can't be used until repaired.
 *
 * <p>Config-toggleable via {@link Config#PROTECT_AT_ONE_DURABILITY}.
 */
public final class LowDurabilityHandler {

    /**
     * The auto-unequip check walks these slots in this order, head first.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    // Ticks between repeated warnings for the same player (prevents message spam while holding a button).
    // 40 ticks ≈ 2 seconds.
    private static final long WARN_COOLDOWN_TICKS = 40;
    /**
     * Maps a player UUID to the game tick of that player's last warning.
     */
    private static final WeakHashMap<UUID, Long> lastWarnTick = new WeakHashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.register(new LowDurabilityHandler());
    }

    private static boolean isProtected(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem()) return false;
        // Remaining durability is max minus damage. Example: max 250 with damage 249 leaves 1,
        // which is protected. A value of 0 also counts.
        return stack.getMaxDamage() - stack.getDamageValue() <= 1;
    }

    /** Shows the hint above the hotbar, but no more than once per {@link #WARN_COOLDOWN_TICKS}. */
    private static void warn(Player player, ItemStack stack) {
        // Only the server tracks the cooldown and sends the hint.
        if (player.level().isClientSide) return;
        long tick = player.level().getGameTime();
        Long last = lastWarnTick.get(player.getUUID());
        // Example: a warning at tick 1000 suppresses further ones until tick 1040.
        if (last != null && tick - last < WARN_COOLDOWN_TICKS) return;
        lastWarnTick.put(player.getUUID(), tick);
        Component msg = Component.translatable("nomending.protected", stack.getHoverName())
                .withStyle(ChatFormatting.RED);
        player.displayClientMessage(msg, true);
    }

    /** Cancels the event and warns if the hand item is protected. */
    private static void blockIfLow(Player player, InteractionHand hand, ICancellableEvent event) {
        if (!Config.PROTECT_AT_ONE_DURABILITY.get()) return;
        // Creative players bypass the block. Spectators are not checked here, unlike the tick
        // handler.
        if (player.isCreative()) return;
        ItemStack stack = player.getItemInHand(hand);
        if (!isProtected(stack)) return;
        event.setCanceled(true);
        warn(player, stack);
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (!Config.PROTECT_AT_ONE_DURABILITY.get()) return;
        Player player = event.getEntity();
        // Server-side only.
        if (!(player instanceof ServerPlayer sp)) return;
        if (sp.isCreative() || sp.isSpectator()) return;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = sp.getItemBySlot(slot);
            if (!isProtected(stack)) continue;

            // Can we fit it in the inventory?
            Component name = stack.getHoverName();
            ItemStack copy = stack.copy();
            // The slot is cleared only when add() reports success, so a full inventory leaves the
            // armor worn.
            if (sp.getInventory().add(copy)) {
                // add() succeeded — the copy is now in the inventory.
                // Clear the armor slot to complete the "unequip" move.
                sp.setItemSlot(slot, ItemStack.EMPTY);
                Component msg = Component.translatable("nomending.armor_unequipped", name)
                        .withStyle(ChatFormatting.YELLOW);
                sp.displayClientMessage(msg, true);
            }
            // If the inventory is full, leave the armor equipped.
        }
    }

    // ---- Block breaking ----
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!Config.PROTECT_AT_ONE_DURABILITY.get()) return;
        Player player = event.getPlayer();
        // The break event may carry no player.
        if (player == null || player.isCreative()) return;
        // Breaking blocks checks only the main hand.
        ItemStack stack = player.getMainHandItem();
        if (!isProtected(stack)) return;
        event.setCanceled(true);
        warn(player, stack);
    }

    // ---- Entity attacks ----
    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        // Attacks always use the main hand, whatever hand the event might suggest.
        blockIfLow(event.getEntity(), InteractionHand.MAIN_HAND, event);
    }

    // ---- Left-click on a block ----
    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        blockIfLow(event.getEntity(), InteractionHand.MAIN_HAND, event);
    }

    // ---- Right-click: item use (bows, tridents, crossbows, etc.) ----
    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        blockIfLow(event.getEntity(), event.getHand(), event);
    }

    // ---- Right-click block: covers hoe-tilling, shovel-flattening, axe-stripping, etc. ----
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        blockIfLow(event.getEntity(), event.getHand(), event);
    }

    // ---- Right-click entity: e.g. shears on sheep ----
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        blockIfLow(event.getEntity(), event.getHand(), event);
    }

    private LowDurabilityHandler() {}
}
