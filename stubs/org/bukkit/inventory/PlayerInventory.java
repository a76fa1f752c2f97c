// Stand-in for Paper's API (stubs/): what a player holds in each hand (null when empty).
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

public class PlayerInventory {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItem(EquipmentSlot slot) { return slots.get(slot); }
    public void setItem(EquipmentSlot slot, ItemStack item) { slots.put(slot, item); }
}
