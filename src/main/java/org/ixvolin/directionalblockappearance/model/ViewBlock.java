/*
 * A marked block position in a group, holding optional replacement block data per face. A face
 * with no replacement falls back to whatever block actually stands at that position in the world.
 */
package org.ixvolin.directionalblockappearance.model;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class ViewBlock {

    private final BlockKey key;
    private final ViewGroup group;
    /**
     * Holds at most one view per face, and setView overwrites an existing one.
     */
    private final Map<BlockFace, BlockData> views = new EnumMap<>(BlockFace.class);

    public ViewBlock(BlockKey key, ViewGroup group) {
        this.key = key;
        this.group = group;
    }

    public BlockKey getKey() {
        return key;
    }

    public ViewGroup getGroup() {
        return group;
    }

    public Map<BlockFace, BlockData> getViews() {
        return views;
    }

    public void setView(BlockFace face, BlockData data) {
        views.put(face, data);
    }

    public void removeView(BlockFace face) {
        views.remove(face);
    }

    /**
     * Returns the face's replacement, or else the real block, which is null when the key's
     * toCenter yields null.
     */
    public BlockData getView(BlockFace face) {
        BlockData view = views.get(face);
        if (view == null) {
            return getRealBlock();
        }
        return view;
    }

    public BlockData getRealBlock() {
        Location center = key.toCenter();
        if (center == null) {
            return null;
        }
        // Reads the live world block on each call, so the fallback follows changes made to the
        // real block.
        return center.getBlock().getBlockData();
    }

    public void clearViews() {
        views.clear();
    }
}
