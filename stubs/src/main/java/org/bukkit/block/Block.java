// Stand-in for the server API (stubs/): one position of a world, reading and writing its block data there.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    /**
     * Stores the data with no physics update, unlike the server, whose setType applies physics by
     * default.
     */
    public void setType(Material type) {
        world.setBlockData(x, y, z, type.createBlockData());
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}
