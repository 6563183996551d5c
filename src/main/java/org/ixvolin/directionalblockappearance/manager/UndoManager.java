package org.ixvolin.directionalblockappearance.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.ixvolin.directionalblockappearance.model.BlockBackup;
import org.bukkit.entity.Player;

/**
 * Simple undo stack (per player). Each entry is a list of block
 * backups of one operation.
 */
public class UndoManager {

    private final Map<UUID, List<List<BlockBackup>>> history = new HashMap<>();
    private final int maxSteps;

    public UndoManager(int maxSteps) {
        this.maxSteps = maxSteps;
    }

    public void push(Player player, List<BlockBackup> change) {
        List<List<BlockBackup>> list = history.get(player.getUniqueId());
        if (list == null) {
            list = new ArrayList<>();
            history.put(player.getUniqueId(), list);
        }
        // The list is stored as passed. Each push grows the list by one, so removing one entry
        // keeps it at maxSteps. For example, with 3, the fourth push drops the oldest. A maxSteps
        // of zero or less keeps nothing.
        list.add(change);
        if (list.size() > maxSteps) {
            list.remove(0);
        }
    }

    /** Returns the last change or null if nothing can be undone. */
    public List<BlockBackup> pop(Player player) {
        List<List<BlockBackup>> list = history.get(player.getUniqueId());
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The newest change is undone first.
        return list.removeLast();
    }
}
