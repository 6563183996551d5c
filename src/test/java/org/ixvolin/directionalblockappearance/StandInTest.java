package org.ixvolin.directionalblockappearance;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the server does: loaded from plugin.yml in the stand-in server of stubs/,
 * with an operator player "builder" standing at 0.5 64 0.5 and a stone block at 0 65 -2.
 */
abstract class StandInTest {

    @TempDir
    File plugins;
    Server server;
    World world;
    Player builder;

    @BeforeEach
    void start() throws Exception {
        server = new Server();
        world = server.createWorld("world");
        world.getBlockAt(0, 65, -2).setType(Material.STONE);
        server.loadPlugin(getClass().getClassLoader(), plugins);
        builder = join("builder", true);
    }

    @AfterEach
    void stop() {
        server.disablePlugin();
    }

    Player join(String name, boolean op) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5, 180, 0));
        player.setOp(op);
        server.join(player);
        server.tick();
        return player;
    }

    /** Types the command as the player and gives the last message the player got. */
    String type(Player player, String command) {
        server.dispatchCommand(player, command);
        List<String> messages = player.messages;
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Moves the player, feet at x y z, looking along yaw and pitch, and lets a tick pass. */
    void moveTo(Player player, double x, double y, double z, float yaw, float pitch) {
        server.move(player, new Location(world, x, y, z, yaw, pitch));
        server.tick();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** The block data last sent to the player's client for that position, or null. */
    static String seen(Player player, int x, int y, int z) {
        String prefix = x + " " + y + " " + z + " ";
        String last = null;
        for (String change : player.blockChanges) {
            if (change.startsWith(prefix)) {
                last = change.substring(prefix.length());
            }
        }
        return last;
    }

    File dataFile(String name) {
        return new File(plugins, "DirectionalBlockAppearance/" + name);
    }
}
