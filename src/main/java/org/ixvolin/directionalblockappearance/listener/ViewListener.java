package org.ixvolin.directionalblockappearance.listener;

import org.ixvolin.directionalblockappearance.view.ViewService;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

/**
 * Keeps each online player's view current through ViewService. Join and move update on the next
 * tick: at a join the client is not ready yet, and a move event comes before the player has moved.
 */
public class ViewListener implements Listener {

    private final Plugin plugin;
    private final ViewService viewService;

    public ViewListener(Plugin plugin, ViewService viewService) {
        this.plugin = plugin;
        this.viewService = viewService;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Bukkit.getScheduler().runTask(plugin, () -> viewService.update(player));
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Bukkit.getScheduler().runTask(plugin, () -> viewService.update(player));
    }

    /**
     * Only drops the cache, so a player who comes back is sent every view again.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        viewService.clear(event.getPlayer());
    }
}
