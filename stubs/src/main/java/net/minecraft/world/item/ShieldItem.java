// Stand-in for Minecraft's shield.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;

public class ShieldItem extends Item {
    public ShieldItem(int maxDamage) { super(maxDamage); }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return repairCandidate.is(ItemTags.PLANKS); }
}
