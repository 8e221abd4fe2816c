/*
 * Adds anvil repair recipes for damageable items to JEI and hides other anvil recipes that repair
 * an item with a different item. registerRecipes runs two passes. The first uses AnvilHandler's
 * repair entries. The second gives vanilla materials to damageable registry items the first pass
 * did not handle. Both passes build recipes through buildRecipe, which puts every uid in the
 * "nomending" namespace. onRuntimeAvailable relies on that namespace to skip this plugin's own
 * recipes while it hides matching repairs from other sources.
 */
package com.elrovo.nomending.client.jei;

import com.elrovo.nomending.AnvilHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI integration: adds the anvil repair recipes NoMending provides and hides other anvil recipes
 * that repair a damageable item with a different item.
 */
@JeiPlugin
public class NoMendingJeiPlugin implements IModPlugin {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("nomending", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return ID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        List<IJeiAnvilRecipe> recipes = new ArrayList<>();
        // Only items that actually got a recipe in the first pass are added. An entry skipped for
        // being a fallback outside the tag, or for having no materials, can still get a vanilla
        // recipe in the second pass.
        Set<Item> handled = new HashSet<>();

        // Every repair entry AnvilHandler knows about, base map and datapack additions.
        for (AnvilHandler.RepairEntry entry : AnvilHandler.allRepairEntries()) {
            Item item = entry.item();
            ItemStack repaired = new ItemStack(item);
            if (!repaired.isDamageableItem()) continue;
            // Fallback-only entries are shown only for items in the enchantable-durability tag.
            if (!AnvilHandler.isDatapack(item) && AnvilHandler.isFallback(item)
                    && !repaired.is(AnvilHandler.enchantableDurabilityTag())) continue;
            List<ItemStack> materials = new ArrayList<>();
            for (AnvilHandler.RepairOption opt : entry.options()) {
                // all stacks the option accepts, not just its exemplar
                for (ItemStack s : opt.displayStacks()) {
                    // Copies keep the recipe's stacks separate from the stacks AnvilHandler
                    // returns.
                    materials.add(s.copy());
                }
            }
            // Skipping here also leaves the item out of handled, so the vanilla loop may still
            // cover it.
            if (materials.isEmpty()) continue;
            recipes.add(buildRecipe(factory, item, materials));
            handled.add(item);
        }

        // Vanilla repair materials for damageable items not already covered above.
        for (Item item : BuiltInRegistries.ITEM) {
            if (handled.contains(item)) continue;
            ItemStack probe = new ItemStack(item);
            if (!probe.isDamageableItem()) continue;
            List<ItemStack> materials = vanillaRepairMaterials(item);
            if (materials.isEmpty()) continue;
            recipes.add(buildRecipe(factory, item, materials));
        }

        registration.addRecipes(RecipeTypes.ANVIL, recipes);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        IRecipeManager manager = runtime.getRecipeManager();
        // includeHidden makes the scan also see recipes that are already hidden.
        List<IJeiAnvilRecipe> all = manager.createRecipeLookup(RecipeTypes.ANVIL)
                .includeHidden()
                .get()
                .toList();
        List<IJeiAnvilRecipe> toHide = new ArrayList<>();
        for (IJeiAnvilRecipe r : all) {
            // Never hide anything we registered ourselves.
            var uid = r.getUid();
            // buildRecipe gives every recipe from this plugin a uid in this namespace, so none of
            // them is ever hidden.
            if (uid != null && "nomending".equals(uid.getNamespace())) continue;
            ItemStack left = first(r.getLeftInputs());
            ItemStack right = first(r.getRightInputs());
            ItemStack out = first(r.getOutputs());
            // A recipe with an empty input or output list, or an empty first stack, cannot be
            // judged and is left visible.
            if (left == null || right == null || out == null) continue;
            // Only the first stack of each side is checked. For example, a damaged iron sword plus
            // an iron ingot giving a less damaged sword is hidden. Two swords combined are kept
            // because both items are the same. A sword plus a book with the same output damage is
            // also kept.
            if (left.isDamageableItem() && left.getItem() == out.getItem()
                    && left.getItem() != right.getItem() && out.getDamageValue() < left.getDamageValue()) {
                toHide.add(r);
            }
        }
        if (!toHide.isEmpty()) {
            manager.hideRecipes(RecipeTypes.ANVIL, toHide);
        }
    }

    private static IJeiAnvilRecipe buildRecipe(IVanillaRecipeFactory factory, Item item, List<ItemStack> materials) {
        ItemStack repaired = new ItemStack(item);
        ItemStack damaged = repaired.copy();
        // A stack with max damage 250 gets damage 249, leaving one point of durability. The output
        // is the undamaged stack.
        damaged.set(DataComponents.DAMAGE, repaired.getMaxDamage() - 1);
        return factory.createAnvilRecipe(
                List.of(damaged),
                materials,
                List.of(repaired),
                ResourceLocation.fromNamespaceAndPath("nomending", "anvil_repair/" + key(item)));
    }

    /**
     * The material(s) vanilla lets you repair an item with: the tier or armor material's repair
     * ingredient, phantom membrane for elytra and planks for shields. Anything else gets none.
     */
    private static List<ItemStack> vanillaRepairMaterials(Item item) {
        if (item instanceof TieredItem t) {
            return ingredientToList(t.getTier().getRepairIngredient());
        }
        if (item instanceof ArmorItem a) {
            return ingredientToList(a.getMaterial().value().repairIngredient().get());
        }
        if (item instanceof ElytraItem) {
            return List.of(new ItemStack(Items.PHANTOM_MEMBRANE));
        }
        if (item instanceof ShieldItem) {
            return ingredientToList(Ingredient.of(ItemTags.PLANKS));
        }
        return List.of();
    }

    private static List<ItemStack> ingredientToList(Ingredient ing) {
        // A null or empty ingredient yields no materials, so the caller skips the item.
        if (ing == null || ing.isEmpty()) return List.of();
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : ing.getItems()) {
            // Empty stacks are dropped so they never show as a material.
            if (!s.isEmpty()) out.add(s.copy());
        }
        return out;
    }

    private static ItemStack first(List<ItemStack> stacks) {
        if (stacks == null || stacks.isEmpty()) return null;
        ItemStack s = stacks.get(0);
        // An empty first stack counts as missing, the same as an empty list.
        return s.isEmpty() ? null : s;
    }

    private static String key(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // For example, minecraft:iron_sword becomes "minecraft_iron_sword", which gives the recipe
        // uid nomending:anvil_repair/minecraft_iron_sword.
        return id.getNamespace() + "_" + id.getPath();
    }
}
