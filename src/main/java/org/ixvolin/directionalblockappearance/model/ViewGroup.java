/*
 * A named set of view blocks that share one mode, plus a bounding box used to decide cheaply
 * whether a location is near any of them. Adding a block widens the box in place. Removing a block
 * only marks the box dirty, and the next isNear call rebuilds it from the remaining blocks. Once
 * blocks span more than one world, the box test is abandoned and every location counts as near.
 */
package org.ixvolin.directionalblockappearance.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

public final class ViewGroup {

    private final String name;
    private final ViewMode mode;
    private final Map<BlockKey, ViewBlock> blocks = new HashMap<>();

    /**
     * World of the first block seen. Null means the box holds no blocks.
     */
    private UUID boxWorld;
    private int minX, minY, minZ;
    private int maxX, maxY, maxZ;
    /**
     * Set once any block lies outside boxWorld. The coordinates then cover only the boxWorld
     * blocks.
     */
    private boolean multiWorld = false;
    private boolean boxDirty = false;

    public ViewGroup(String name, ViewMode mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public ViewMode getMode() {
        return mode;
    }

    public Map<BlockKey, ViewBlock> getBlocks() {
        // Read-only view, so changes must go through addBlock and removeBlock to keep the box in
        // step.
        return Collections.unmodifiableMap(blocks);
    }

    public void addBlock(ViewBlock block) {
        blocks.put(block.getKey(), block);
        expandBox(block.getKey()); // cheap - no full recalculation
    }

    public void removeBlock(BlockKey key) {
        blocks.remove(key);
        boxDirty = true; // remove may shrink the box
    }

    public ViewBlock getBlock(BlockKey key) {
        return blocks.get(key);
    }

    private void expandBox(BlockKey key) {
        if (boxWorld == null) {
            boxWorld = key.getWorld();
            minX = maxX = key.getX();
            minY = maxY = key.getY();
            minZ = maxZ = key.getZ();
            return;
        }
        if (!key.getWorld().equals(boxWorld)) {
            multiWorld = true;
            return;
        }
        minX = Math.min(minX, key.getX());
        maxX = Math.max(maxX, key.getX());
        minY = Math.min(minY, key.getY());
        maxY = Math.max(maxY, key.getY());
        minZ = Math.min(minZ, key.getZ());
        maxZ = Math.max(maxZ, key.getZ());
    }

    private void recalculateBox() {
        // Resets the box before replaying every key. For an empty group boxWorld stays null, so
        // isNear returns false.
        boxWorld = null;
        multiWorld = false;
        for (BlockKey key : blocks.keySet()) {
            expandBox(key);
        }
    }

    public boolean isNear(Location loc, double r) {
        if (boxDirty) {
            recalculateBox();
            boxDirty = false;
        }
        if (boxWorld == null) {
            return false;
        }


        if (multiWorld) {
            return true;
        } // mixed worlds - assume relevant


        if (!loc.getWorld().getUID().equals(boxWorld)) {
            return false;
        }


        // Distance from loc to the box along x, which is zero inside the box. The box spans block
        // centers: minX 10 and maxX 12 cover 10.5 to 12.5, so x = 14 gives dx = 1.5.
        double dx = Math.max(Math.max(minX + 0.5 - loc.getX(), 0), loc.getX() - (maxX + 0.5));
        double dy = Math.max(Math.max(minY + 0.5 - loc.getY(), 0), loc.getY() - (maxY + 0.5));
        double dz = Math.max(Math.max(minZ + 0.5 - loc.getZ(), 0), loc.getZ() - (maxZ + 0.5));
        // Compares squared distances, which avoids a square root.
        return dx * dx + dy * dy + dz * dz <= r * r;
    }


}
