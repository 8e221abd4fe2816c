// Stand-in for Minecraft's armor material.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Supplier<Ingredient> repairIngredient) {}
