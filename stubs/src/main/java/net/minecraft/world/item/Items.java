// Stand-in for Minecraft's items: the few that show each repair rule, with their real durabilities.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public final class Items {
    public static final Item AIR = register("air", new Item(0));
    public static final Item STICK = register("stick", new Item(0));
    public static final Item STRING = register("string", new Item(0));
    public static final Item DIAMOND = register("diamond", new Item(0));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(0));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(0));
    public static final Item OAK_PLANKS = register("oak_planks", new Item(0));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(0));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem());
    public static final Item BOW = register("bow", new Item(384));
    public static final Item CARROT_ON_A_STICK = register("carrot_on_a_stick", new Item(25));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new TieredItem(() -> Ingredient.of(DIAMOND), 1561));
    public static final Item ELYTRA = register("elytra", new ElytraItem(432));
    public static final Item SHIELD = register("shield", new ShieldItem(336));
    /**
     * The iron material is a direct holder here, not a registered armor material as in Minecraft.
     */
    private static final Holder<ArmorMaterial> IRON = new Holder.Direct<>(new ArmorMaterial(() -> Ingredient.of(IRON_INGOT)));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(IRON, 165));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(IRON, 240));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(IRON, 225));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(IRON, 195));

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), item);
    }
}
