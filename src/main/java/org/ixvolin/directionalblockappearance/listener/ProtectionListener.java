/*
 * Guards every block that AppearanceManager tracks against world changes from players, pistons,
 * explosions, entities, fire, liquids and natural growth. Each handler looks the block up by
 * BlockKey and then follows a per-category config switch read once in the constructor: when the
 * switch is on, the event is cancelled or the tracked blocks are filtered out of its list; when it
 * is off, the tracking entry is dropped from both the manager and ViewService so it does not
 * outlive the real block. Where a cancelled action may leave a client showing the wrong block, a
 * ViewService resync is scheduled for a later tick so it runs after the event has finished.
 */
package org.ixvolin.directionalblockappearance.listener;

import org.ixvolin.directionalblockappearance.config.Messages;
import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.model.BlockKey;
import org.ixvolin.directionalblockappearance.view.ViewService;
import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.block.FluidLevelChangeEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;

@SuppressWarnings("deprecation")
public class ProtectionListener implements Listener {

    private final AppearanceManager manager;
    private final ViewService viewService;
    private final Plugin plugin;
    private final boolean protectBreak;
    private final boolean protectPlace;
    private final boolean protectPistons;
    private final boolean protectExplosions;
    private final boolean protectEntities;
    private final boolean protectFire;
    private final boolean protectLiquids;
    private final boolean protectNature;
    private final Messages messages;

    public ProtectionListener(AppearanceManager manager, ViewService viewService, Plugin plugin, Messages messages) {
        this.manager = manager;
        this.viewService = viewService;
        this.plugin = plugin;
        // Each switch defaults to true when the key is absent, so every category is protected
        // unless the config turns it off; changes to the config need a new listener instance to
        // take effect.
        this.protectBreak = plugin.getConfig().getBoolean("protection.break", true);
        this.protectPlace = plugin.getConfig().getBoolean("protection.place", true);
        this.protectPistons = plugin.getConfig().getBoolean("protection.pistons", true);
        this.protectExplosions = plugin.getConfig().getBoolean("protection.explosions", true);
        this.protectEntities = plugin.getConfig().getBoolean("protection.entities", true);
        this.protectFire = plugin.getConfig().getBoolean("protection.fire", true);
        this.protectLiquids = plugin.getConfig().getBoolean("protection.liquids", true);
        this.protectNature = plugin.getConfig().getBoolean("protection.nature", true);
        this.messages = messages;
    }

    private boolean isDba(Block block) {
        return manager.getBlock(new BlockKey(block)) != null;
    }

    /**
     * Removes from the manager first and then tells ViewService to forget the key; untracked
     * blocks are ignored, so calling this on an arbitrary block list is harmless.
     */
    private void removeDba(Block block) {
        BlockKey key = new BlockKey(block);
        if (manager.getBlock(key) != null) {
            manager.removeBlock(key);
            viewService.forget(key);
        }
    }

    /**
     * Shared rule for single-block events: untracked blocks pass through untouched, tracked blocks
     * either block the event or lose their tracking so the change goes ahead.
     */
    private void protect(Cancellable event, Block block, boolean enabled) {
        if (!isDba(block)) {
            return;
        }
        if (enabled) {
            event.setCancelled(true);
        } else {
            removeDba(block);
        }
    }

    /**
     * Players with dba.break may break a tracked block even when break protection is on; on
     * success the entry is removed and the player is told.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        BlockKey key = new BlockKey(event.getBlock());
        if (manager.getBlock(key) == null) {
            return;
        }
        Player player = event.getPlayer();
        if (protectBreak && !player.hasPermission("dba.break")) {
            event.setCancelled(true);
            messages.send(player, "block-protected");
            // Runs on the next tick so the resync follows the cancelled break rather than racing
            // it.
            Bukkit.getScheduler().runTask(plugin, () -> viewService.resync(player));
            return;
        }
        manager.removeBlock(key);
        viewService.forget(key);
        messages.send(player, "block-removed");
    }

    @EventHandler(ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        // One tracked block anywhere in the moved list is enough to cancel the whole push, so the
        // loop returns at the first hit; with protection off every tracked block in the list is
        // untracked and the loop continues.
        for (Block block : event.getBlocks()) {
            if (!isDba(block)) {
                continue;
            }
            if (protectPistons) {
                event.setCancelled(true);
                // resyncAll is delayed by two ticks, giving the cancelled piston time to settle
                // before views are resent to everyone.
                Bukkit.getScheduler().runTaskLater(plugin, viewService::resyncAll, 2L);
                return;
            }
            removeDba(block);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        for (Block block : event.getBlocks()) {
            if (!isDba(block)) {
                continue;
            }
            if (protectPistons) {
                event.setCancelled(true);
                Bukkit.getScheduler().runTaskLater(plugin, viewService::resyncAll, 2L);
                return;
            }
            removeDba(block);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (protectExplosions) {
            // Removing tracked blocks from the list lets the explosion go ahead and destroy
            // everything else while sparing them.
            event.blockList().removeIf(this::isDba);
        } else {
            // With protection off, every block in the list is passed to removeDba; untracked ones
            // are skipped inside it.
            for (Block block : event.blockList()) {
                removeDba(block);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        if (protectExplosions) {
            event.blockList().removeIf(this::isDba);
        } else {
            for (Block block : event.blockList()) {
                removeDba(block);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        // protect may cancel the event itself, so the check below sees that result. A placement
        // against a tracked block is not cancelled, but the player is still resynced because their
        // client may have redrawn the clicked face.
        protect(event, event.getBlockPlaced(), protectPlace);
        if (event.isCancelled() || isDba(event.getBlockAgainst())) {
            Player player = event.getPlayer();
            Bukkit.getScheduler().runTaskLater(plugin, () -> viewService.resync(player), 2L);
        }
    }

    /**
     * Has no ignoreCancelled, so it also runs when another handler has already cancelled the
     * click; it never cancels anything and only schedules a resync.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        // The event fires once per hand; keeping only the main hand avoids a second resync for the
        // off hand.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        Block clicked = event.getClickedBlock();
        if (clicked != null && isDba(clicked)) {
            Player player = event.getPlayer();
            Bukkit.getScheduler().runTask(plugin, () -> viewService.resync(player));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        protect(event, event.getBlock(), protectEntities);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBurn(BlockBurnEvent event) {
        protect(event, event.getBlock(), protectFire);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFlow(BlockFromToEvent event) {
        // The check uses the destination block, so liquid is stopped only when it would flow into
        // a tracked position.
        protect(event, event.getToBlock(), protectLiquids);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpongeAbsorb(SpongeAbsorbEvent event) {
        if (protectLiquids) {
            // Same filtering approach as explosions: the sponge still absorbs the other blocks,
            // only tracked positions are left out.
            event.getBlocks().removeIf(state -> isDba(state.getBlock()));
        } else {
            for (BlockState state : event.getBlocks()) {
                removeDba(state.getBlock());
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        protect(event, event.getBlock(), protectPlace);
        if (event.isCancelled()) {
            Player player = event.getPlayer();
            Bukkit.getScheduler().runTask(plugin, () -> viewService.resync(player));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onMultiPlace(BlockMultiPlaceEvent event) {
        // protect is called on the same event for each replaced block, so any one tracked block
        // with protection on cancels the whole multi-place; with protection off each tracked block
        // is untracked.
        for (BlockState state : event.getReplacedBlockStates()) {
            protect(event, state.getBlock(), protectPlace);
        }
        if (event.isCancelled()) {
            Player player = event.getPlayer();
            Bukkit.getScheduler().runTaskLater(plugin, () -> viewService.resync(player), 2L);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onLeavesDecay(LeavesDecayEvent event) {
        protect(event, event.getBlock(), protectNature);
    }

    @EventHandler(ignoreCancelled = true)
    public void onFade(BlockFadeEvent event) {
        protect(event, event.getBlock(), protectNature);
    }

    @EventHandler(ignoreCancelled = true)
    public void onForm(BlockFormEvent event) {
        protect(event, event.getBlock(), protectNature);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpread(BlockSpreadEvent event) {
        protect(event, event.getBlock(), protectNature);
    }

    @EventHandler(ignoreCancelled = true)
    public void onGrow(BlockGrowEvent event) {
        protect(event, event.getBlock(), protectNature);
    }

    @EventHandler(ignoreCancelled = true)
    public void onStructureGrow(StructureGrowEvent event) {
        if (protectNature) {
            // Tracked positions are dropped from the grown structure, so a tree or similar still
            // grows around them.
            event.getBlocks().removeIf(state -> isDba(state.getBlock()));
        } else {
            for (BlockState state : event.getBlocks()) {
                removeDba(state.getBlock());
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityBlockForm(EntityBlockFormEvent event) {
        protect(event, event.getBlock(), protectEntities);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBucketFill(PlayerBucketFillEvent event) {
        // Filling a bucket from a tracked block falls under the place switch, not the liquids
        // switch.
        protect(event, event.getBlock(), protectPlace);
        if (event.isCancelled()) {
            Player player = event.getPlayer();
            Bukkit.getScheduler().runTask(plugin, () -> viewService.resync(player));
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onFluidChange(FluidLevelChangeEvent e) {
        protect(e, e.getBlock(), protectLiquids);
    }

    /**
     * Damage is the start of breaking: blocking it here with the same permission and message as
     * onBreak stops players without dba.break before they finish mining. Nothing is removed here;
     * removal only happens in onBreak.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamage(BlockDamageEvent e) {
        BlockKey key = new BlockKey(e.getBlock());
        if (manager.getBlock(key) == null) {
            return;
        }
        Player player = e.getPlayer();
        if (protectBreak && !player.hasPermission("dba.break")) {
            e.setCancelled(true);
            messages.send(player, "block-protected");
            Bukkit.getScheduler().runTask(plugin, () -> viewService.resync(player));
        }
    }
}
