// Stand-in for the server API (stubs/): a player filling a bucket at a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerBucketEvent {

    public PlayerBucketFillEvent(Player player, Block block) {
        super(player, block);
    }
}
