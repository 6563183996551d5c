// Stand-in for the server API (stubs/): a sponge drying the blocks in its list.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

public class SpongeAbsorbEvent extends BlockEvent implements Cancellable {

    private final List<BlockState> blocks;

    public SpongeAbsorbEvent(Block sponge, List<BlockState> blocks) {
        super(sponge);
        this.blocks = blocks;
    }

    public List<BlockState> getBlocks() {
        return blocks;
    }
}
