/*
 * Sends per-player fake block changes for nearby view blocks and remembers what each player was
 * last sent, so repeated updates only send differences. update resolves each nearby block through
 * the resolver for its group's mode. restore and restoreAll send the real block back and drop the
 * record, while clear and forget drop records without sending anything. resync empties a player's
 * record so that everything nearby is resent.
 */
package org.ixvolin.directionalblockappearance.view;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.model.BlockKey;
import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.ixvolin.directionalblockappearance.model.ViewMode;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

public final class ViewService {

    private final AppearanceManager manager;
    private final double radius;
    private final Map<ViewMode, ViewResolver> resolvers = new HashMap<>();
    /**
     * Keyed by player UUID, holding the data last sent for each block key. Entries stay until
     * cleared, forgotten or restored.
     */
    private final Map<UUID, Map<BlockKey, BlockData>> sentViews = new HashMap<>();

    public ViewService(AppearanceManager manager, double radius) {
        this.manager = manager;
        this.radius = radius;
        // SIX_SIDED has no resolver, so update skips blocks in such groups.
        resolvers.put(ViewMode.TWO_SIDED, new TwoSidedResolver());
    }

    public void update(Player player) {
        Map<BlockKey, BlockData> playerViews = sentViews.get(player.getUniqueId());
        if (playerViews == null) {
            playerViews = new HashMap<>();
            sentViews.put(player.getUniqueId(), playerViews);
        }


        Location eye = player.getEyeLocation();
        // The nearby search uses the player's feet location, while resolving uses the eye
        // location.
        for (ViewBlock vb : manager.getNearby(player.getLocation(), radius)) {
            ViewResolver resolver = resolvers.get(vb.getGroup().getMode());
            if (resolver == null) {
                continue;
            }

            BlockData data = resolver.resolve(vb, eye);
            if (data == null) {
                continue;
            }

            // Skips the block if the data matches what was last sent. A missing record is null and
            // never equals data.
            if (data.equals(playerViews.get(vb.getKey()))) {
                continue;
            }


            Location loc = vb.getKey().toCenter();
            if (loc == null) {
                continue;
            }

            // The record is written only after sending, so a block skipped earlier is retried on
            // the next update.
            player.sendBlockChange(loc, data);
            playerViews.put(vb.getKey(), data);
        }
    }

    /**
     * Drops the records without restoring anything to the client.
     */
    public void clear(Player player) {
        sentViews.remove(player.getUniqueId());
    }

    /**
     * Forces the next update to resend this block to each player, without sending anything now.
     */
    public void forget(BlockKey key) {
        for (Map<BlockKey, BlockData> playerViews : sentViews.values()) {
            playerViews.remove(key);
        }
    }

    public void resync(Player player) {
        sentViews.remove(player.getUniqueId());
        update(player);
    }

    public void restoreAll() {
        for (Map.Entry<UUID, Map<BlockKey, BlockData>> entry : sentViews.entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player == null) {
                continue; // offline - nothing to restore
            }
            // Sends the live world block for every block ever faked, including blocks currently
            // showing their real state.
            for (BlockKey key : entry.getValue().keySet()) {
                Location loc = key.toCenter();
                if (loc == null) {
                    continue;
                }
                player.sendBlockChange(loc, loc.getBlock().getBlockData());
            }
        }
        // Also discards the records of offline players, which were never restored.
        sentViews.clear();
    }

    public void resyncAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            resync(player);
        }
    }

    public void restore(BlockKey key) {
        Location loc = key.toCenter();
        for (Map.Entry<UUID, Map<BlockKey, BlockData>> entry : sentViews.entrySet()) {
            // Only players who were sent this block get the real one back, and remove drops their
            // record at the same time.
            if (entry.getValue().remove(key) == null) {
                continue;
            }
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player != null && loc != null) {
                player.sendBlockChange(loc, loc.getBlock().getBlockData());
            }
        }
    }

}
