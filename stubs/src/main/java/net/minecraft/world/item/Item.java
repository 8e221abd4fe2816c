// Stand-in for Minecraft's item.
package net.minecraft.world.item;

public class Item {
    private final int maxDamage;

    /**
     * Takes durability itself, where the game's item takes Properties.
     */
    public Item(int maxDamage) { this.maxDamage = maxDamage; }

    public int getMaxDamage() { return maxDamage; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return false; }
}
