package org.ixvolin.directionalblockappearance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The /dba editing commands. The builder looks north at the stone at 0 65 -2, so quickset gives
 * its SOUTH side, which faces the builder.
 */
class CommandTest extends StandInTest {

    @Test
    void createListAndDeleteGroups() {
        assertEquals("There are no groups.", type(builder, "dba group list"));
        assertEquals("Group door created.", type(builder, "dba group create Door"));
        // Names are kept lower-cased, so "door" clashes with the "Door" created just before.
        assertEquals("Group door already exists.", type(builder, "dba group create door"));
        assertEquals("Group names may only hold a-z, 0-9, _ and -.", type(builder, "dba group create a.b"));
        // A new group is TWO_SIDED until told otherwise.
        assertEquals("door (TWO_SIDED): 0 blocks", type(builder, "dba group list"));

        type(builder, "dba quickset door glass");
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
        assertEquals("Group door deleted with 1 blocks.", type(builder, "dba group delete door"));
        assertEquals("minecraft:stone", seen(builder, 0, 65, -2));
        assertEquals("Group door not found.", type(builder, "dba group delete door"));
    }

    @Test
    void positionsComeFromTheBlockLookedAt() {
        // pos1 comes from the block under the crosshair: from feet at 0.5 64 0.5 facing north,
        // that is the stone at 0 65 -2.
        assertEquals("pos1 set to 0, 65, -2.", type(builder, "dba pos1"));
        // Pitch -90 looks straight up, where there is no block, so pos2 is refused.
        moveTo(builder, 0.5, 64, 0.5, 180, -90);
        assertEquals("Look at a block within 25 blocks.", type(builder, "dba pos2"));
    }

    @Test
    void quicksetAddsUpdatesAndIsOneUndoStep() {
        type(builder, "dba group create door");
        type(builder, "dba group create other");
        // golden_axe is a known material but not a block, so it cannot be a view.
        assertEquals("Unknown block: golden_axe", type(builder, "dba quickset door golden_axe"));
        assertEquals("Added to door: the SOUTH side shows GLASS.", type(builder, "dba quickset door glass"));
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
        // A second quickset on the same side of the same block replaces the view and is reported
        // as an update.
        assertEquals("Updated: the SOUTH side shows DIRT.", type(builder, "dba quickset door dirt"));
        assertEquals("minecraft:dirt", seen(builder, 0, 65, -2));
        // A block already in one group cannot be added to another.
        assertEquals("That block belongs to another group.", type(builder, "dba quickset other stone"));
        // Only the last quickset is undone, so dirt goes back to glass: each quickset is one step.
        assertEquals("Undid 1 changes on 1 blocks.", type(builder, "dba undo"));
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
    }

    @Test
    void setCoversTheSelectionAndSkipsOtherGroups() {
        // A second stone two blocks east, so that pos2 can land on it and the box runs from x 0 to
        // 2.
        world.getBlockAt(2, 65, -2).setType(Material.STONE);
        type(builder, "dba group create door");
        type(builder, "dba group create other");
        type(builder, "dba quickset other glass");
        assertEquals("Set pos1 and pos2 first.", type(builder, "dba set door glass"));
        type(builder, "dba pos1");
        // From x 2.5 facing north, the crosshair finds the new stone at 2 65 -2.
        moveTo(builder, 2.5, 64, 0.5, 180, 0);
        type(builder, "dba pos2");

        // Facing north gives the SOUTH side; the air between the two blocks is not counted.
        List<String> before = List.copyOf(builder.messages);
        type(builder, "dba set door dirt");
        // The stone at x 0 belongs to other and is skipped, while the one at x 2 is added; a side
        // taken from the facing adds the hint line.
        assertEquals(List.of("SOUTH side set to DIRT: 1 added, 0 updated, 1 skipped.",
                "The side was taken from the way you face; give it as the last argument if it is not the one you meant."),
                builder.messages.subList(before.size(), builder.messages.size()));
        assertEquals("minecraft:dirt", seen(builder, 2, 65, -2));
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
        // With the side named, no hint follows, and the block at x 2 already has a SOUTH view, so
        // it counts as updated.
        assertEquals("SOUTH side set to STONE: 0 added, 1 updated, 1 skipped.", type(builder, "dba set door stone south"));
    }

    @Test
    void setRefusesUnknownSidesAndTooLargeSelections() {
        type(builder, "dba group create door");
        type(builder, "dba pos1");
        type(builder, "dba pos2");
        assertEquals("Unknown side: sideways. Use north, south, east, west, up or down.", type(builder, "dba set door glass sideways"));
        // Only the six face names pass; diagonals are refused as well.
        assertEquals("Unknown side: north_east. Use north, south, east, west, up or down.", type(builder, "dba set door glass north_east"));
        // 25 x 21 x 23 blocks, looking straight down at the far corner.
        world.getBlockAt(24, 45, -24).setType(Material.STONE);
        moveTo(builder, 24.5, 64, -23.5, 0, 90);
        // Pitch 90 from 24.5 64 -23.5 looks straight down onto 24 45 -24.
        assertEquals("pos2 set to 24, 45, -24.", type(builder, "dba pos2"));
        // From 0 65 -2 to 24 45 -24 the box holds 25 x 21 x 23 = 12075 blocks, above the limit, so
        // nothing is added, as the next line checks.
        assertEquals("The selection is larger than 10000 blocks.", type(builder, "dba set door glass north"));
        assertEquals("door (TWO_SIDED): 0 blocks", type(builder, "dba group list"));
    }

    @Test
    void clearRemovesViewsAsOneUndoStep() {
        type(builder, "dba group create door");
        type(builder, "dba quickset door glass");
        type(builder, "dba pos1");
        type(builder, "dba pos2");
        // Both corners sit on 0 65 -2, so clear works on that one block.
        assertEquals("Removed 1 view blocks.", type(builder, "dba clear"));
        assertEquals("minecraft:stone", seen(builder, 0, 65, -2));
        assertEquals("Undid 1 changes on 1 blocks.", type(builder, "dba undo"));
        assertEquals("minecraft:glass", seen(builder, 0, 65, -2));
    }

    @Test
    void undoChecksItsCountAndKeepsAtMostMaxSteps() {
        assertEquals("Not a number: two", type(builder, "dba undo two"));
        // A count of 0 gets its own refusal even while the history is empty.
        assertEquals("Undo at least 1 step.", type(builder, "dba undo 0"));
        assertEquals("Nothing to undo.", type(builder, "dba undo"));
        type(builder, "dba group create door");
        for (int i = 0; i < 20; i++) {
            type(builder, "dba quickset door " + (i % 2 == 0 ? "glass" : "dirt"));
        }
        // Twenty quicksets make twenty steps, but only 15 are kept, so asking for 30 undoes 15 and
        // the block, added by the first quickset, stays in the group.
        assertEquals("Undid 15 changes on 15 blocks.", type(builder, "dba undo 30"));
        assertEquals("door (TWO_SIDED): 1 blocks", type(builder, "dba group list"));
    }

    @Test
    void tabCompletesByPositionAndPermission() {
        type(builder, "dba group create door");
        assertEquals(List.of("group"), server.tabComplete(builder, "dba gr"));
        assertEquals(List.of("door"), server.tabComplete(builder, "dba group delete "));
        // Completions follow the material order; golden_axe also starts with g but is not a block,
        // so it is not offered.
        assertEquals(List.of("grass_block", "glass"), server.tabComplete(builder, "dba set door g"));
        assertEquals(List.of("north"), server.tabComplete(builder, "dba set door glass n"));
        // A player without op gets no completions at all, not even subcommand names.
        assertEquals(List.of(), server.tabComplete(join("guest", false), "dba "));
    }
}
