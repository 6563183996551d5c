/*
 * Each test makes the stone at 0 65 -2 a tracked block through tracked(), then fires host events
 * straight through the PluginManager. It checks whether the plug-in cancelled them, trimmed their
 * block lists or untracked the block, and whether a client was sent the view again.
 */
package org.ixvolin.directionalblockappearance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.Test;

/** The host's events against the tracked stone at 0 65 -2, one test a kind of handling. */
class ProtectionTest extends StandInTest {

    /**
     * Creates the door group and gives the side facing the builder a glass view; every test calls
     * it first.
     */
    private Block tracked() {
        type(builder, "dba group create door");
        type(builder, "dba quickset door glass");
        return world.getBlockAt(0, 65, -2);
    }

    @Test
    void aBreakWithoutDbaBreakIsCancelledAndResynced() {
        Block block = tracked();
        Player guest = join("guest", false);
        // Counted before the break, so that exactly one resend to the guest can be asserted once a
        // tick has passed.
        int sent = guest.blockChanges.size();
        assertTrue(server.getPluginManager().callEvent(new BlockBreakEvent(block, guest)).isCancelled());
        assertEquals("This block is protected.", guest.messages.get(0));
        // The resend is scheduled, so it arrives only after a tick.
        tick(1);
        assertEquals(sent + 1, guest.blockChanges.size());
    }

    @Test
    void dbaBreakLetsTheBreakThroughAndUntracks() {
        Block block = tracked();
        // The builder is an operator and so holds every permission: the break goes through, and
        // the block leaves the group.
        assertFalse(server.getPluginManager().callEvent(new BlockBreakEvent(block, builder)).isCancelled());
        assertEquals("The view of this block was removed.", builder.messages.get(builder.messages.size() - 1));
        assertEquals("door (TWO_SIDED): 0 blocks", type(builder, "dba group list"));
    }

    @Test
    void singleBlockEventsAreCancelledOnlyForTrackedBlocks() {
        Block block = tracked();
        assertTrue(server.getPluginManager().callEvent(new BlockBurnEvent(block)).isCancelled());
        // The untracked neighbour at 1 65 -2 may burn.
        assertFalse(server.getPluginManager().callEvent(new BlockBurnEvent(world.getBlockAt(1, 65, -2))).isCancelled());
    }

    @Test
    void listsLoseTrackedBlocksAndPistonsAreCancelled() {
        Block block = tracked();
        Block other = world.getBlockAt(1, 65, -2);
        EntityExplodeEvent explosion = new EntityExplodeEvent(new ArrayList<>(List.of(block, other)));
        // The explosion itself is not cancelled; the tracked block is only taken out of its list,
        // so the other block is still destroyed.
        assertEquals(List.of(other), server.getPluginManager().callEvent(explosion).blockList());

        int sent = builder.blockChanges.size();
        // A piston whose moved blocks include the tracked one is cancelled as a whole, and the
        // builder is sent the view again within two ticks.
        assertTrue(server.getPluginManager().callEvent(new BlockPistonExtendEvent(other, List.of(other, block))).isCancelled());
        tick(2);
        assertEquals(sent + 1, builder.blockChanges.size());
    }

    @Test
    void withProtectionOffTheBlockIsUntracked() throws Exception {
        server.disablePlugin();
        // With fire and explosion protection off, both events pass and the block is untracked
        // instead of protected.
        Files.writeString(dataFile("config.yml").toPath(), "protection:\n  fire: false\n  explosions: false\n");
        server.loadPlugin(getClass().getClassLoader(), plugins);
        Block block = tracked();
        assertFalse(server.getPluginManager().callEvent(new BlockBurnEvent(block)).isCancelled());
        assertEquals("door (TWO_SIDED): 0 blocks", type(builder, "dba group list"));

        // Adds the view again, so that the explosion case also starts from a tracked block.
        type(builder, "dba quickset door glass");
        EntityExplodeEvent explosion = new EntityExplodeEvent(new ArrayList<>(List.of(block)));
        assertEquals(List.of(block), server.getPluginManager().callEvent(explosion).blockList());
        assertEquals("door (TWO_SIDED): 0 blocks", type(builder, "dba group list"));
    }
}
