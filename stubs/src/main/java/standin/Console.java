// Console start of the stand-in server (stubs/): a flat world, the plug-in that plugin.yml on the
// class path names, and one operator player driven by lines from standard input. A real server and
// game client take this part.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.RayTraceResult;

public final class Console {

    private static final String HELP = "Type /dba ... as the player, or: move <x> <y> <z> [<yaw> <pitch>],"
            + " look <yaw> <pitch>, tick [<n>], left, right, break, place <block>, tab <partial command>, stop";
    /** How far the client reaches for clicks, breaking and placing. */
    private static final double REACH = 5;

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = server.createWorld("world");
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                world.getBlockAt(x, 62, z).setType(Material.DIRT);
                world.getBlockAt(x, 63, z).setType(Material.GRASS_BLOCK);
            }
        }
        server.loadPlugin(Console.class.getClassLoader(), new File("target/stand-in"));
        Player player = new Player("builder", new Location(world, 0.5, 64, 0.5, 180, 0));
        player.setOp(true);
        server.join(player);
        System.out.println(HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int messagesShown = 0, changesShown = 0;
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                run(server, player, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // A real server ticks on its own clock; here time moves only by one tick per input
            // line, plus n minus one more for "tick n".
            server.tick();
            for (; messagesShown < player.messages.size(); messagesShown++) {
                System.out.println("[chat] " + player.messages.get(messagesShown));
            }
            for (; changesShown < player.blockChanges.size(); changesShown++) {
                System.out.println("[block] " + player.blockChanges.get(changesShown));
            }
        }
        server.disablePlugin();
    }

    private static void run(Server server, Player player, String line) {
        if (line.startsWith("/")) {
            server.dispatchCommand(player, line.substring(1));
            return;
        }
        String[] words = line.split(" +");
        Location at = player.getLocation();
        RayTraceResult hit = player.rayTraceBlocks(REACH);
        Block target = hit == null ? null : hit.getHitBlock();
        switch (words[0]) {
            case "move" -> server.move(player, new Location(at.getWorld(), Double.parseDouble(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    words.length > 5 ? Float.parseFloat(words[4]) : at.getYaw(),
                    words.length > 5 ? Float.parseFloat(words[5]) : at.getPitch()));
            case "look" -> server.move(player, new Location(at.getWorld(), at.getX(), at.getY(), at.getZ(),
                    Float.parseFloat(words[1]), Float.parseFloat(words[2])));
            case "tick" -> {
                for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) {
                    server.tick();
                }
            }
            case "left", "right" -> {
                boolean left = words[0].equals("left");
                Action action = target == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR)
                        : (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, action,
                        player.getInventory().getItemInMainHand(), target, EquipmentSlot.HAND));
            }
            // A real client damages a block over time before breaking it; here one command fires
            // the damage and break events back to back and clears the block unless either is
            // cancelled.
            case "break" -> {
                if (target != null
                        && !server.getPluginManager().callEvent(new BlockDamageEvent(target, player)).isCancelled()
                        && !server.getPluginManager().callEvent(new BlockBreakEvent(target, player)).isCancelled()) {
                    target.setType(Material.AIR);
                }
            }
            // Unlike a real client, placing neither needs nor uses up an item in hand; the
            // material comes from the typed name.
            case "place" -> {
                Material material = Material.matchMaterial(words[1]);
                if (target != null && material != null && material.isBlock()) {
                    Block placed = target.getRelative(hit.getHitBlockFace());
                    if (!server.getPluginManager().callEvent(new BlockPlaceEvent(placed, target, player)).isCancelled()) {
                        placed.setType(material);
                    }
                }
            }
            case "tab" -> System.out.println(server.tabComplete(player, line.substring(4)));
            default -> System.out.println(HELP);
        }
    }
}
