/*
 * Uses seen() to compare what each client was last sent for 0 65 -2 as players move, join, quit
 * and wait. The builder stands at 0.5 64 -4.5 facing south for the NORTH view and at 0.5 64 0.5
 * for the SOUTH side. The last test drives the wand through interact events.
 */
package org.ixvolin.directionalblockappearance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** What each player's client is shown, and the wand. */
class ViewTest extends StandInTest {

    /** The stone at 0 65 -2 gets a glass view on its NORTH side, whose face plane is z = -2. */
    private Player northView() {
        // North of the stone and facing south (yaw 0), quickset picks the NORTH side.
        moveTo(builder, 0.5, 64, -4.5, 0, 0);
        type(builder, "dba group create door");
        assertEquals("Added to door: the NORTH side shows GLASS.", type(builder, "dba quickset door glass"));
        return builder;
    }

    @Test
    void eachSideSeesItsOwnBlock() {
        // The player joins before the view exists and stays south of the stone, so it keeps seeing
        // stone.
        Player south = join("south", false);
        northView();
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
        assertEquals("minecraft:stone", seen(south, 0, 65, -2));

        // Swapping the two players' sides swaps what each client is sent.
        moveTo(builder, 0.5, 64, 0.5, 180, 0);
        assertEquals("minecraft:stone", seen(builder, 0, 65, -2));
        moveTo(south, 0.5, 64, -4.5, 0, 0);
        assertEquals("minecraft:glass", seen(south, 0, 65, -2));

        // Unchanged data is not sent again.
        int sent = south.blockChanges.size();
        moveTo(south, 0.5, 64, -5.5, 0, 0);
        assertEquals(sent, south.blockChanges.size());

        // Deleting the group sends the real stone back to the player who had the glass view.
        type(builder, "dba group delete door");
        assertEquals("minecraft:stone", seen(south, 0, 65, -2));
    }

    @Test
    void theViewNeedsTheEyePastTheFacePlaneAndWithinViewDistance() {
        northView();
        // The eye must be strictly north of z = -2: at -2.0 it is on the face plane and still sees
        // stone.
        moveTo(builder, 0.5, 64, -2.0, 0, 0);
        assertEquals("minecraft:stone", seen(builder, 0, 65, -2));
        moveTo(builder, 0.5, 64, -2.01, 0, 0);
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));

        // view.distance is 48, measured from the feet to the block's centre at 0.5 65.5 -1.5.
        Player far = join("far", false);
        // Dropping what the join sent means that null below shows nothing was sent at all.
        far.blockChanges.clear();
        // Feet at y 65.5 keep the distance along z only: 49 from -50.5 to the centre's -1.5 is
        // past 48, while 48 from -49.5 is still within it.
        moveTo(far, 0.5, 65.5, -50.5, 0, 0);
        assertNull(seen(far, 0, 65, -2));
        moveTo(far, 0.5, 65.5, -49.5, 0, 0);
        assertEquals("minecraft:glass", seen(far, 0, 65, -2));
    }

    @Test
    void theResyncTimerResendsEveryView() {
        northView();
        int sent = builder.blockChanges.size();
        tick(40);
        // Exactly one more change arrives within 40 ticks, so the timer resends the view even
        // though it is unchanged.
        assertEquals(sent + 1, builder.blockChanges.size());
    }

    @Test
    void aQuitDropsThePlayersCache() {
        northView();
        // Quit, then join with the same object; had the cache survived, the unchanged glass would
        // not be sent again and seen() would give null after the clear.
        server.quit(builder);
        builder.blockChanges.clear();
        server.join(builder);
        server.tick();
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
    }

    @Test
    void wandClicksSetTheCorners() {
        world.getBlockAt(2, 65, -2).setType(Material.STONE);
        assertEquals("Wand given: left click sets pos1, right click pos2.", type(builder, "dba wand"));
        ItemStack wand = builder.getInventory().getItemInMainHand();
        type(builder, "dba group create door");

        // A stick is not the wand, so this click sets no corner and set still lacks corners.
        click(Action.LEFT_CLICK_BLOCK, new ItemStack(Material.STICK), 0);
        assertEquals("Set pos1 and pos2 first.", type(builder, "dba set door glass north"));
        PlayerInteractEvent left = click(Action.LEFT_CLICK_BLOCK, wand, 0);
        assertTrue(left.isCancelled());
        assertEquals("pos1 set to 0, 65, -2.", builder.messages.get(builder.messages.size() - 1));
        click(Action.RIGHT_CLICK_BLOCK, wand, 2);
        assertEquals("pos2 set to 2, 65, -2.", builder.messages.get(builder.messages.size() - 1));
        // The stones at x 0 and 2 get views, and the air at x 1 is not counted.
        assertEquals("NORTH side set to GLASS: 2 added, 0 updated, 0 skipped.", type(builder, "dba set door glass north"));
    }

    /**
     * Fires a main-hand click with the given item on the block at x 65 -2 and returns the event
     * after the listeners ran.
     */
    private PlayerInteractEvent click(Action action, ItemStack item, int x) {
        return server.getPluginManager().callEvent(new PlayerInteractEvent(builder, action, item,
                world.getBlockAt(x, 65, -2), EquipmentSlot.HAND));
    }
}
