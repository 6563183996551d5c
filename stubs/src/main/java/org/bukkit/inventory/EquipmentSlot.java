// Stand-in for the server API (stubs/): the hands an interaction comes from.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
