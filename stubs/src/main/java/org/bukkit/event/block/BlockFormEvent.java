// Stand-in for the server API (stubs/): a block forming, such as snow or ice.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockFormEvent extends BlockEvent implements Cancellable {

    public BlockFormEvent(Block block) {
        super(block);
    }
}
