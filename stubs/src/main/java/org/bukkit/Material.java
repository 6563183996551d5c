// Stand-in for the server API (stubs/): only the materials the plug-in and its tries use.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR(true),
    STONE(true),
    DIRT(true),
    GRASS_BLOCK(true),
    GLASS(true),
    GOLDEN_AXE(false),
    STICK(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isItem() {
        return this != AIR;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }

    /** Matches "stone", "STONE" or "minecraft:stone"; null when no material has the name. */
    public static Material matchMaterial(String name) {
        String plain = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(plain)) {
                return material;
            }
        }
        return null;
    }
}
