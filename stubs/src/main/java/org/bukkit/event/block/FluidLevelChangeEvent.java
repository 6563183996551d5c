// Stand-in for the server API (stubs/): a fluid's level changing at a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class FluidLevelChangeEvent extends BlockEvent implements Cancellable {

    public FluidLevelChangeEvent(Block block) {
        super(block);
    }
}
