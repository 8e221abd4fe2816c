// Stand-in for JEI's vanilla recipe types.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the anvil type is declared, unlike JEI, which lists every vanilla recipe type.
 */
public final class RecipeTypes {
    public static final RecipeType<IJeiAnvilRecipe> ANVIL = new RecipeType<>(ResourceLocation.fromNamespaceAndPath("minecraft", "anvil"), IJeiAnvilRecipe.class);
}
