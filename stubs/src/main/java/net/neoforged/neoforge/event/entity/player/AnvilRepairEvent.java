// Stand-in for NeoForge's event for taking an anvil result.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class AnvilRepairEvent extends Event {
    private final ItemStack left;
    private final ItemStack right;
    private final ItemStack output;
    private float breakChance = 0.12f;

    /**
     * No player argument here, unlike NeoForge's, which takes the player first.
     */
    public AnvilRepairEvent(ItemStack left, ItemStack right, ItemStack output) {
        this.left = left;
        this.right = right;
        this.output = output;
    }

    public ItemStack getLeft() { return left; }

    public ItemStack getRight() { return right; }

    public ItemStack getOutput() { return output; }

    public float getBreakChance() { return breakChance; }

    public void setBreakChance(float breakChance) { this.breakChance = breakChance; }
}
