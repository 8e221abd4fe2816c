// Stand-in for Minecraft's elytra.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(int maxDamage) { super(maxDamage); }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return repairCandidate.is(Items.PHANTOM_MEMBRANE); }
}
