// Stand-in for the server API (stubs/): a block spreading, such as grass or fire.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockSpreadEvent extends BlockEvent implements Cancellable {

    public BlockSpreadEvent(Block block) {
        super(block);
    }
}
