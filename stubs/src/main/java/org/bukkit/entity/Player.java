// Stand-in for the server API (stubs/): an online player. It keeps the messages it receives and
// each block change sent to its client, which is what the player sees.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class Player implements CommandSender {

    private static final double EYE_HEIGHT = 1.62;
    private static final double TRACE_STEP = 0.01;

    public final List<String> messages = new ArrayList<>();
    /** Each change as "x y z data", in the order sent. */
    public final List<String> blockChanges = new ArrayList<>();

    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = UUID.randomUUID();
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + EYE_HEIGHT,
                location.getZ(), location.getYaw(), location.getPitch());
    }

    public void teleport(Location to) {
        location = to;
    }

    /** An operator holds every permission; the stand-in grants no other player any. */
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendBlockChange(Location loc, BlockData data) {
        blockChanges.add(loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " " + data.getAsString());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The horizontal face the player looks towards. */
    public BlockFace getFacing() {
        int quarter = Math.floorMod(Math.round(location.getYaw() / 90f), 4);
        return List.of(BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST).get(quarter);
    }

    /**
     * Walks from the eye along the look direction in small steps to the first block that is not
     * air; the face hit is the one the walk entered it through. Null when none is within range.
     */
    public RayTraceResult rayTraceBlocks(double maxDistance) {
        Location eye = getEyeLocation();
        Vector dir = eye.getDirection();
        Block last = eye.getBlock();
        for (double t = TRACE_STEP; t <= maxDistance; t += TRACE_STEP) {
            Block block = new Location(eye.getWorld(), eye.getX() + dir.getX() * t,
                    eye.getY() + dir.getY() * t, eye.getZ() + dir.getZ() * t).getBlock();
            if (block.getX() == last.getX() && block.getY() == last.getY() && block.getZ() == last.getZ()) {
                continue;
            }
            if (!block.getType().isAir()) {
                BlockFace face;
                if (block.getX() != last.getX()) {
                    face = block.getX() > last.getX() ? BlockFace.WEST : BlockFace.EAST;
                } else if (block.getY() != last.getY()) {
                    face = block.getY() > last.getY() ? BlockFace.DOWN : BlockFace.UP;
                } else {
                    face = block.getZ() > last.getZ() ? BlockFace.NORTH : BlockFace.SOUTH;
                }
                return new RayTraceResult(block, face);
            }
            last = block;
        }
        return null;
    }
}
