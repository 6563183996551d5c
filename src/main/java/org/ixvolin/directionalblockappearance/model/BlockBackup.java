/*
 * Holds a block position, a group name and a per-face map of block data. The face map is copied
 * into its own EnumMap, so later changes to the caller's map do not reach this object.
 */
package org.ixvolin.directionalblockappearance.model;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class BlockBackup {

    private final BlockKey key;
    private final String groupName;
    private final Map<BlockFace, BlockData> views;

    public BlockBackup(BlockKey key, String groupName, Map<BlockFace, BlockData> views) {
        this.key = key;
        this.groupName = groupName;
        // EnumMap keeps the faces in BlockFace declaration order. putAll throws if views is null.
        this.views = new EnumMap<>(BlockFace.class);
        this.views.putAll(views);
    }

    public BlockKey getKey() {
        return key;
    }

    public String getGroupName() {
        return groupName;
    }

    public Map<BlockFace, BlockData> getViews() {
        return views;
    }
}
