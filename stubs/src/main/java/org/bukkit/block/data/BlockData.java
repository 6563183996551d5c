// Stand-in for the server API (stubs/): the data of a block, written and parsed as minecraft:<name>.
package org.bukkit.block.data;

import java.util.Locale;

import org.bukkit.Material;

public record BlockData(Material material) {

    public Material getMaterial() {
        return material;
    }

    public String getAsString() {
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT);
    }
}
