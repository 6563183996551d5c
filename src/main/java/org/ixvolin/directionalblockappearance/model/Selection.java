package org.ixvolin.directionalblockappearance.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

/**
 * The two corners a player picked; the box between them, both corners included, is the selection.
 * Blocks are taken from the world of pos1.
 */
public class Selection {

    private Block pos1;
    private Block pos2;

    public Block getPos1() {
        return pos1;
    }

    public void setPos1(Block pos1) {
        this.pos1 = pos1;
    }

    public Block getPos2() {
        return pos2;
    }

    public void setPos2(Block pos2) {
        this.pos2 = pos2;
    }

    public boolean isComplete() {
        return pos1 != null && pos2 != null;
    }

    /**
     * Number of blocks in the box; a long, so a huge selection cannot overflow before it is
     * compared with the limit.
     */
    public long getVolume() {
        return (long) (Math.abs(pos1.getX() - pos2.getX()) + 1)
                * (Math.abs(pos1.getY() - pos2.getY()) + 1)
                * (Math.abs(pos1.getZ() - pos2.getZ()) + 1);
    }

    public List<Block> getBlocks() {
        List<Block> blocks = new ArrayList<>();
        for (int x = Math.min(pos1.getX(), pos2.getX()); x <= Math.max(pos1.getX(), pos2.getX()); x++) {
            for (int y = Math.min(pos1.getY(), pos2.getY()); y <= Math.max(pos1.getY(), pos2.getY()); y++) {
                for (int z = Math.min(pos1.getZ(), pos2.getZ()); z <= Math.max(pos1.getZ(), pos2.getZ()); z++) {
                    blocks.add(pos1.getWorld().getBlockAt(x, y, z));
                }
            }
        }
        return blocks;
    }
}
