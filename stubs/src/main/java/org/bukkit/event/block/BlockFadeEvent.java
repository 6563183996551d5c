// Stand-in for the server API (stubs/): a block fading, such as ice melting.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockFadeEvent extends BlockEvent implements Cancellable {

    public BlockFadeEvent(Block block) {
        super(block);
    }
}
