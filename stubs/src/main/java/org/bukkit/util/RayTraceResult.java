// Stand-in for the server API (stubs/): the block a ray trace hit and the face it entered.
package org.bukkit.util;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class RayTraceResult {

    private final Block hitBlock;
    private final BlockFace hitBlockFace;

    public RayTraceResult(Block hitBlock, BlockFace hitBlockFace) {
        this.hitBlock = hitBlock;
        this.hitBlockFace = hitBlockFace;
    }

    public Block getHitBlock() {
        return hitBlock;
    }

    public BlockFace getHitBlockFace() {
        return hitBlockFace;
    }
}
