/*
 * Turns main-hand wand clicks on a block into selection corners. It filters the event, cancels it,
 * and stores the clicked block in the player's Selection from SelectionManager. It then reports
 * which corner was set, with its coordinates, through the pos-set message.
 */
package org.ixvolin.directionalblockappearance.listener;

import org.ixvolin.directionalblockappearance.config.Messages;
import org.ixvolin.directionalblockappearance.manager.SelectionManager;
import org.ixvolin.directionalblockappearance.model.Selection;
import org.ixvolin.directionalblockappearance.wand.Wand;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * A left click on a block with the wand sets pos1, a right click pos2. The click is cancelled so
 * the block is neither broken nor used.
 */
public class WandListener implements Listener {

    private final Wand wand;
    private final SelectionManager selectionManager;
    private final Messages messages;

    public WandListener(Wand wand, SelectionManager selectionManager, Messages messages) {
        this.wand = wand;
        this.selectionManager = selectionManager;
        this.messages = messages;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only main-hand events with the wand go on; a click with any other item, or from the off
        // hand, is left to the host untouched.
        if (event.getHand() != EquipmentSlot.HAND || !wand.isWand(event.getItem())) {
            return;
        }
        Block block = event.getClickedBlock();
        // Clicks in the air have no clicked block, and other actions, such as physical ones, are
        // ignored without cancelling.
        if (block == null || (event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        event.setCancelled(true);
        Player player = event.getPlayer();
        Selection sel = selectionManager.getSelection(player);
        String pos;
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            sel.setPos1(block);
            pos = "pos1";
        } else {
            sel.setPos2(block);
            pos = "pos2";
        }
        // The pairs fill {pos}, {x}, {y} and {z}; with the stock text a left click on 0 65 -2
        // sends "pos1 set to 0, 65, -2.".
        messages.send(player, "pos-set", "pos", pos, "x", String.valueOf(block.getX()), "y", String.valueOf(block.getY()), "z", String.valueOf(block.getZ()));
    }
}
