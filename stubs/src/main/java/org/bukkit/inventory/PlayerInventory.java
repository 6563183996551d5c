// Stand-in for the server API (stubs/): a player's slots; the main hand holds the first one.
package org.bukkit.inventory;

public class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    /** Puts each item into the first empty slot; an item finding none is dropped. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] == null) {
                    contents[i] = item;
                    break;
                }
            }
        }
    }

    public ItemStack getItemInMainHand() {
        return contents[0];
    }
}
