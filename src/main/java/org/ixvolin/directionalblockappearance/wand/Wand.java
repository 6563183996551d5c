/*
 * Builds a selection wand item tagged with a byte flag under a plugin-scoped key, and recognizes
 * wands by that flag alone, so the display name and lore can change without affecting detection.
 */
package org.ixvolin.directionalblockappearance.wand;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class Wand {

    private final NamespacedKey key;
    private final Material material;

    public Wand(Plugin plugin){
        this.key = new NamespacedKey(plugin, "wand");
        Material m = Material.matchMaterial(plugin.getConfig().getString("wand.item", "GOLDEN_AXE"));
        // Unknown names, non-item materials and air all fall back to golden axe, so createWand
        // gets an item material rather than a null or unholdable one.
        if (m==null || !m.isItem() || m.isAir()) m = Material.GOLDEN_AXE;
        material = m;
    }

    public ItemStack createWand() {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();

        meta.setDisplayName("DBA-Wand");
        meta.setLore(List.of("Left click: pos1", "Right click: pos2"));

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // isWand checks only that this key exists with byte type, so the stored value 1 itself is
        // never read.
        pdc.set(key, PersistentDataType.BYTE, (byte) 1);

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public boolean isWand(ItemStack item) {
        if(item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

}
