// Stand-in for Paper's API (stubs/): a recipe of ingredients in any arrangement.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();

    /** The stand-in has no recipe book, so nothing reads the key back. */
    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.result = result;
    }

    public ShapelessRecipe addIngredient(Material ingredient) {
        ingredients.add(new ItemStack(ingredient));
        return this;
    }

    @Override
    public ItemStack getResult() { return result; }
    public List<ItemStack> getIngredientList() { return ingredients; }
}
