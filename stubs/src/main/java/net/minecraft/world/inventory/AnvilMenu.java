// Stand-in for Minecraft's anvil: vanilla material repair, with NeoForge's anvil events and the loaded mixins.
package net.minecraft.world.inventory;

import static net.minecraft.core.component.DataComponents.*;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import standin.Loader;

public class AnvilMenu {
    public ItemStack left = ItemStack.EMPTY;
    public ItemStack right = ItemStack.EMPTY;
    public ItemStack result = ItemStack.EMPTY;
    public String itemName;
    public int cost;
    public int repairItemCountCost;
    public float breakChance;

    public void createResult() {
        result = ItemStack.EMPTY;
        cost = 0;
        repairItemCountCost = 0;
        if (left.isEmpty() || right.isEmpty()) return;
        int baseCost = left.getOrDefault(REPAIR_COST, 0) + right.getOrDefault(REPAIR_COST, 0);
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, itemName, baseCost));
        if (event.isCanceled()) return;
        if (!event.getOutput().isEmpty()) {
            result = event.getOutput();
            cost = (int) event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }
        // Only material repair follows here: Minecraft also handles renaming, combining two items
        // and enchanted books, and it refuses results of 40 levels or more to non-creative
        // players, which this code does not.
        if (!left.isDamageableItem() || !left.getItem().isValidRepairItem(left, right)) return;
        ItemStack output = left.copy();
        int step = Math.min(output.getDamageValue(), output.getMaxDamage() / 4);
        if (step <= 0) return;
        int used = 0;
        for (; step > 0 && used < right.getCount(); used++) {
            output.set(DAMAGE, output.getDamageValue() - step);
            step = Math.min(output.getDamageValue(), output.getMaxDamage() / 4);
        }
        output.set(REPAIR_COST, Math.max(left.getOrDefault(REPAIR_COST, 0), right.getOrDefault(REPAIR_COST, 0)) * 2 + 1);
        repairItemCountCost = used;
        cost = baseCost + used;
        result = output;
    }

    public boolean mayPickup(Player player, boolean hasStack) {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("mayPickup", true);
        Loader.injectHead(this, "mayPickup", cir, player, hasStack);
        if (cir.isCancelled()) return cir.getReturnValue();
        return (player.isCreative() || player.experienceLevel >= cost) && cost > 0;
    }

    public void onTake(Player player, ItemStack stack) {
        if (!player.isCreative()) player.experienceLevel = Math.max(0, player.experienceLevel - cost);
        // The break chance is only stored here; Minecraft rolls it and damages or breaks the anvil
        // block.
        breakChance = NeoForge.EVENT_BUS.post(new AnvilRepairEvent(left, right, stack)).getBreakChance();
        left = ItemStack.EMPTY;
        if (repairItemCountCost > 0 && right.getCount() > repairItemCountCost) {
            right.shrink(repairItemCountCost);
        } else {
            right = ItemStack.EMPTY;
        }
        cost = 0;
        result = ItemStack.EMPTY;
    }
}
