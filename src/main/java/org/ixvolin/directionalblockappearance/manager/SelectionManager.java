/*
 * Holds one Selection per player UUID, created on first lookup and shared across later calls, so
 * changes persist until clear discards it.
 */
package org.ixvolin.directionalblockappearance.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.ixvolin.directionalblockappearance.model.Selection;
import org.bukkit.entity.Player;

public class SelectionManager {

    private final Map<UUID, Selection> selections = new HashMap<>();

    public Selection getSelection(Player player) {
        Selection sel = selections.get(player.getUniqueId());
        // Never returns null; a missing entry is filled with a new empty Selection.
        if (sel == null) {
            sel = new Selection();
            selections.put(player.getUniqueId(), sel);
        }
        return sel;
    }

    public void clear(Player player) {
        selections.remove(player.getUniqueId());
    }
}
