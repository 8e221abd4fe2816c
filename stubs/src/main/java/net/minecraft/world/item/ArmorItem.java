// Stand-in for Minecraft's armor item.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;

    /**
     * Takes durability directly; the game's takes an armor type and item properties.
     */
    public ArmorItem(Holder<ArmorMaterial> material, int maxDamage) {
        super(maxDamage);
        this.material = material;
    }

    public Holder<ArmorMaterial> getMaterial() { return material; }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return material.value().repairIngredient().get().test(repairCandidate);
    }
}
