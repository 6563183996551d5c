// Stand-in for the server API (stubs/): a player emptying a bucket at a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerBucketEvent {

    public PlayerBucketEmptyEvent(Player player, Block block) {
        super(player, block);
    }
}
