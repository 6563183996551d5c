// Stand-in for the server API (stubs/): an entity changing a block.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockEvent;

public class EntityChangeBlockEvent extends BlockEvent implements Cancellable {

    public EntityChangeBlockEvent(Block block) {
        super(block);
    }
}
