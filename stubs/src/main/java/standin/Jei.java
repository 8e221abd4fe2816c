// The stand-in game's JEI: its own vanilla anvil recipes, then the mods' plugins, then the runtime.
package standin;

import java.util.*;
import java.util.stream.Stream;

import mezz.jei.api.*;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.vanilla.*;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

public final class Jei implements IRecipeRegistration, IVanillaRecipeFactory, IRecipeManager, IJeiRuntime {
    private final List<Object> anvilRecipes = new ArrayList<>();
    private final Set<Object> hidden = new HashSet<>();

    record AnvilRecipe(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs,
                       ResourceLocation getUid) implements IJeiAnvilRecipe {}

    public static List<IJeiAnvilRecipe> run(Loader loader) throws Exception {
        Jei jei = new Jei();
        jei.addVanillaAnvilRecipes();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : loader.annotatedClasses(JeiPlugin.class)) plugins.add((IModPlugin) type.getConstructor().newInstance());
        for (IModPlugin plugin : plugins) plugin.registerRecipes(jei);
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(jei);
        return jei.createRecipeLookup(RecipeTypes.ANVIL).get().toList();
    }

    private void addVanillaAnvilRecipes() {
        List<IJeiAnvilRecipe> anvil = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            int max = item.getMaxDamage();
            if (max == 0) continue;
            ItemStack damaged = withDamage(item, max * 3 / 4);
            List<ItemStack> repaired = List.of(withDamage(item, max / 2));
            String path = BuiltInRegistries.ITEM.getKey(item).getPath();
            List<ItemStack> materials = new ArrayList<>();
            for (Item material : BuiltInRegistries.ITEM) {
                if (item.isValidRepairItem(damaged, new ItemStack(material))) materials.add(new ItemStack(material));
            }
            if (!materials.isEmpty()) anvil.add(createAnvilRecipe(List.of(damaged), materials, repaired, uid("materials_repair/" + path)));
            anvil.add(createAnvilRecipe(List.of(damaged), List.of(damaged), repaired, uid("self_repair/" + path)));
        }
        addRecipes(RecipeTypes.ANVIL, anvil);
    }

    private static ResourceLocation uid(String path) { return ResourceLocation.fromNamespaceAndPath("minecraft", "anvil/" + path); }

    private static ItemStack withDamage(Item item, int damage) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.DAMAGE, damage);
        return stack;
    }

    @Override
    public IVanillaRecipeFactory getVanillaRecipeFactory() { return this; }

    @Override
    public IJeiAnvilRecipe createAnvilRecipe(List<ItemStack> leftInputs, List<ItemStack> rightInputs, List<ItemStack> outputs, ResourceLocation uid) {
        return new AnvilRecipe(leftInputs, rightInputs, outputs, uid);
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) { anvilRecipes.addAll(list); }

    @Override
    public IRecipeManager getRecipeManager() { return this; }

    @Override
    public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType) { return lookup(recipeType, false); }

    private <R> IRecipeLookup<R> lookup(RecipeType<R> recipeType, boolean includeHidden) {
        return new IRecipeLookup<>() {
            @Override
            public IRecipeLookup<R> includeHidden() { return lookup(recipeType, true); }

            @Override
            public Stream<R> get() {
                // Every stored recipe is returned and cast to the requested type's class. A lookup
                // for any other type therefore gets the anvil recipes or a ClassCastException,
                // whereas JEI returns only recipes of the requested type.
                return anvilRecipes.stream()
                        .filter(r -> includeHidden || !hidden.contains(r)).map(r -> recipeType.recipeClass().cast(r));
            }
        };
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> list) { hidden.addAll(list); }
}
