/*
 * Keeps the in-memory registry of view groups and their blocks in two maps: groups by lower-cased
 * name, and a single index from BlockKey to ViewBlock covering all groups. Every add, remove and
 * group delete updates both maps together, so a block key belongs to at most one group. A dirty
 * flag set by each mutation is read through hasChanged and cleared through markSaved, so a save
 * routine can skip unchanged state.
 */
package org.ixvolin.directionalblockappearance.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.ixvolin.directionalblockappearance.model.BlockBackup;
import org.ixvolin.directionalblockappearance.model.BlockKey;
import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.ixvolin.directionalblockappearance.model.ViewGroup;
import org.ixvolin.directionalblockappearance.model.ViewMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class AppearanceManager {

    private final Map<String, ViewGroup> groups = new HashMap<>();
    private final Map<BlockKey, ViewBlock> index = new HashMap<>();

    private boolean changed = false;

    /**
     * Names are compared lower-cased, so creating "Door" after "door" returns null rather than a
     * second group.
     */
    public ViewGroup createGroup(String name, ViewMode mode) {
        String lowerName = name.toLowerCase(Locale.ROOT);

        if (groups.containsKey(lowerName)) {
            return null;
        }

        ViewGroup vg = new ViewGroup(lowerName, mode);
        groups.put(lowerName, vg);
        changed = true;
        return vg;
    }

    public ViewGroup getGroup(String name) {
        return groups.get(name.toLowerCase(Locale.ROOT));
    }

    public ViewBlock getBlock(BlockKey key) {
        return index.get(key);
    }

    public ViewBlock addBlock(ViewGroup group, Block block,
                              BlockFace face, BlockData data) {
        BlockKey key = new BlockKey(block);

        // The identity check rejects a group object that is not the one registered under its name,
        // such as one already removed by deleteGroup.
        if (groups.get(group.getName()) != group) {
            return null;
        }

        // A key already in the index belongs to some group, so a block can never be added twice or
        // to two groups.
        if (index.containsKey(key)) {
            return null;
        }

        ViewBlock vb = new ViewBlock(key, group);
        vb.setView(face, data);
        group.addBlock(vb);

        index.put(key, vb);
        changed = true;
        return vb;
    }

    /**
     * Removing an untracked key is a no-op and leaves the dirty flag unchanged.
     */
    public void removeBlock(BlockKey key) {
        ViewBlock vb = index.get(key);
        index.remove(key);
        if (vb != null) {
            vb.getGroup().removeBlock(key);
            changed = true;
        }
    }

    /**
     * Groups are first filtered with isNear, then each block's centre is compared to the location
     * by squared distance, avoiding a square root. Example: block at (10, 64, 10), loc at (10.5,
     * 64.5, 13.5), r = 3: dz = -3, distance² = 9 ≤ 9, so it is included.
     */
    public List<ViewBlock> getNearby(Location loc, double r) {
        List<ViewBlock> list = new ArrayList<>();
        double rSquared = r * r;
        UUID worldId = loc.getWorld().getUID();

        for (ViewGroup group : groups.values()) {
            if (!group.isNear(loc, r)) {
                continue;
            }
            for (ViewBlock vb : group.getBlocks().values()) {
                // Blocks in other worlds are skipped by comparing the key's world UUID with the
                // location's.
                if (!vb.getKey().getWorld().equals(worldId)) {
                    continue;
                }
                BlockKey key = vb.getKey();
                double dx = key.getX() + 0.5 - loc.getX();
                double dy = key.getY() + 0.5 - loc.getY();
                double dz = key.getZ() + 0.5 - loc.getZ();
                if (dx * dx + dy * dy + dz * dz <= rSquared) {
                    list.add(vb);
                }
            }
        }
        return list;
    }

    public Collection<ViewGroup> getGroups() {
        return Collections.unmodifiableCollection(groups.values());
    }

    /**
     * Adds the entry with no view set; restoreBackup fills the views afterwards.
     */
    public ViewBlock addBlock(ViewGroup group, BlockKey key) {
        if (groups.get(group.getName()) != group) {
            return null;
        }
        if (index.containsKey(key)) {
            return null;
        }
        ViewBlock vb = new ViewBlock(key, group);
        group.addBlock(vb);
        index.put(key, vb);
        changed = true;
        return vb;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void markSaved() {
        changed = false;
    }

    /**
     * Only index entries are removed here; the returned group object keeps its own block map.
     */
    public ViewGroup deleteGroup(String name) {
        ViewGroup group = groups.remove(name.toLowerCase(Locale.ROOT));
        if (group == null) {
            return null;
        }
        for (BlockKey key : group.getBlocks().keySet()) {
            index.remove(key);
        }
        changed = true;
        return group;
    }

    /**
     * Clears every stored face first, so afterwards the block has exactly the one given view.
     */
    public void replaceView(ViewBlock vb, BlockFace face, BlockData data) {
        vb.clearViews();
        vb.setView(face, data);
        changed = true;
    }

    /**
     * The current entry is always removed first; if the backup has no group name, or its group no
     * longer exists, the block stays untracked. Views are copied face by face onto the new entry.
     */
    public void restoreBackup(BlockBackup backup) {
        removeBlock(backup.getKey());
        if (backup.getGroupName() == null) {
            return;
        }
        ViewGroup group = getGroup(backup.getGroupName());
        if (group == null) {
            return;
        }
        ViewBlock vb = addBlock(group, backup.getKey());
        if (vb == null) {
            return;
        }
        for (Map.Entry<BlockFace, BlockData> entry : backup.getViews().entrySet()) {
            vb.setView(entry.getKey(), entry.getValue());
        }
    }
}
