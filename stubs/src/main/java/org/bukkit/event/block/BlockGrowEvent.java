// Stand-in for the server API (stubs/): a crop growing in place.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockGrowEvent extends BlockEvent implements Cancellable {

    public BlockGrowEvent(Block block) {
        super(block);
    }
}
