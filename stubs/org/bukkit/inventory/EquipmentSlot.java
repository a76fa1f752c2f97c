// Stand-in for Paper's API (stubs/): the hands.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
