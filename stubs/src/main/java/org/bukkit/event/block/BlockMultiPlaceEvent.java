// Stand-in for the server API (stubs/): a player placing a block that takes several positions.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;

public class BlockMultiPlaceEvent extends BlockPlaceEvent {

    private final List<BlockState> replaced;

    public BlockMultiPlaceEvent(List<BlockState> replaced, Block against, Player player) {
        super(replaced.get(0).getBlock(), against, player);
        this.replaced = replaced;
    }

    public List<BlockState> getReplacedBlockStates() {
        return replaced;
    }
}
