// Stand-in for the server API (stubs/): an entity forming a block, such as frost walking.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class EntityBlockFormEvent extends BlockEvent implements Cancellable {

    public EntityBlockFormEvent(Block block) {
        super(block);
    }
}
