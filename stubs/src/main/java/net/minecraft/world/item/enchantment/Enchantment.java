// Stand-in for Minecraft's enchantment; the game registers the ones it knows by key.
package net.minecraft.world.item.enchantment;

public final class Enchantment {}
