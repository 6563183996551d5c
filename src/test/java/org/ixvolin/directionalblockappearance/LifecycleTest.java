/*
 * The tests work on the plug-in's data folder inside the JUnit temp folder. Several disable and
 * reload the plug-in between steps, so what they check must come back from config.yml and
 * groups.yml on disk.
 */
package org.ixvolin.directionalblockappearance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.command.ConsoleCommandSender;
import org.junit.jupiter.api.Test;

/** Start and stop, the refusals every command shares, and groups.yml. */
class LifecycleTest extends StandInTest {

    @Test
    void enableWritesConfigAndAnswersAndDisableSavesGroups() {
        // The default config.yml is in place right after enable, before any command runs.
        assertTrue(dataFile("config.yml").isFile());
        assertEquals("Usage: /dba <group|pos1|pos2|wand|quickset|set|clear|undo>", type(builder, "dba"));
        server.disablePlugin();
        // Disabling writes groups.yml even though no group was created.
        assertTrue(dataFile("groups.yml").isFile());
    }

    @Test
    void refusals() {
        assertEquals("Unknown subcommand. Type /dba for help.", type(builder, "dba foo"));
        ConsoleCommandSender console = server.getConsoleSender();
        // The console is read directly, as type() only takes a Player.
        server.dispatchCommand(console, "dba pos1");
        assertEquals("Only players can use this command.", console.messages.get(0));
        assertEquals("You do not have permission to do that.", type(join("guest", false), "dba group list"));
    }

    @Test
    void groupsAndViewsSurviveARestart() throws Exception {
        type(builder, "dba group create door");
        type(builder, "dba quickset door glass");
        server.disablePlugin();
        server.loadPlugin(getClass().getClassLoader(), plugins);
        assertEquals("door (TWO_SIDED): 1 blocks", type(builder, "dba group list"));
        // The builder never rejoins the reloaded plug-in, so this move is what makes it send views
        // again; from z 0.6 facing north the builder is on the glass side.
        moveTo(builder, 0.5, 64, 0.6, 180, 0);
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
    }

    @Test
    void autosaveWritesOnlyAfterAChange() {
        File groups = dataFile("groups.yml");
        tick(600);
        // No change means no file, even after the wait; the same wait after a change writes it.
        assertFalse(groups.exists());
        type(builder, "dba group create door");
        tick(600);
        assertTrue(groups.exists());
    }

    @Test
    void unreadableGroupsAndBlocksAreSkippedAndTheFileIsCopied() throws Exception {
        server.disablePlugin();
        String world = this.world.getUID().toString();
        // The bad group has an unknown mode and the second door block names no known material, so
        // both are dropped while the door group keeps its glass block.
        String yaml = "groups:\n"
                + "  bad:\n    mode: SIDEWAYS\n"
                + "  door:\n    mode: TWO_SIDED\n    blocks:\n"
                + "    - {world: " + world + ", x: 0, y: 65, z: -2, views: {SOUTH: 'minecraft:glass'}}\n"
                + "    - {world: " + world + ", x: 1, y: 65, z: -2, views: {SOUTH: 'minecraft:nothing'}}\n";
        Files.writeString(dataFile("groups.yml").toPath(), yaml);
        server.loadPlugin(getClass().getClassLoader(), plugins);
        assertEquals("door (TWO_SIDED): 1 blocks", type(builder, "dba group list"));
        // The file that could not be fully read is kept byte for byte under a groups-broken- name.
        File[] copies = dataFile("").listFiles((dir, name) -> name.startsWith("groups-broken-"));
        assertEquals(1, copies.length);
        assertEquals(yaml, Files.readString(copies[0].toPath()));
    }
}
