package com.zalbenor.endling.census;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/** The Wild Census journal: a book carrying this plugin's journal marker, crafted from a book and a compass. */
public final class Journal {

    private final NamespacedKey marker;
    private final NamespacedKey recipeKey;

    public Journal(Plugin plugin) {
        this.marker = new NamespacedKey(plugin, "journal");
        this.recipeKey = new NamespacedKey(plugin, "wild_census");
    }

    /** The shapeless recipe that turns a BOOK and a COMPASS into the journal. */
    public ShapelessRecipe recipe() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("Wild Census"));
        meta.getPersistentDataContainer().set(marker, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return new ShapelessRecipe(recipeKey, item).addIngredient(Material.BOOK).addIngredient(Material.COMPASS);
    }

    /** True only for an item carrying the journal marker; false for null or any other item. */
    public boolean isJournal(ItemStack item) {
        return item != null && item.hasItemMeta()
                && item.getItemMeta().getPersistentDataContainer().has(marker, PersistentDataType.BYTE);
    }

    public NamespacedKey recipeKey() { return recipeKey; }
}
