/*
 * Runs the /dba subcommands: onCommand dispatches on the first argument to a handler, and each
 * handler checks its own permission through noPermission, and most require a Player. Handlers that
 * change blocks first snapshot each affected block with backup, then change it through
 * AppearanceManager. They push the snapshots as one undo step to UndoManager and refresh every
 * online player through ViewService. Undo pops those steps and hands the snapshots back to the
 * manager. Area commands read the player's two corners from SelectionManager, single-block
 * commands ray-trace up to selectionRange blocks, and area size is capped by maxBlocks.
 */
package org.ixvolin.directionalblockappearance.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ixvolin.directionalblockappearance.config.Messages;
import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.manager.SelectionManager;
import org.ixvolin.directionalblockappearance.manager.UndoManager;
import org.ixvolin.directionalblockappearance.model.BlockBackup;
import org.ixvolin.directionalblockappearance.model.BlockKey;
import org.ixvolin.directionalblockappearance.model.Selection;
import org.ixvolin.directionalblockappearance.model.SetResult;
import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.ixvolin.directionalblockappearance.model.ViewGroup;
import org.ixvolin.directionalblockappearance.model.ViewMode;
import org.ixvolin.directionalblockappearance.view.ViewService;
import org.ixvolin.directionalblockappearance.wand.Wand;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;

public class AppearanceCommand implements CommandExecutor {

	//blockdata manager class
	private final AppearanceManager manager;
	private final ViewService viewService;
	private final SelectionManager selectionManager;
	private final Wand wand;
	//undo manager class
	private final UndoManager undoManager;
	/**
	 * Ray-trace distance in blocks for pos1, pos2 and quickset; it is also shown in the
	 * look-at-block message.
	 */
	private final int selectionRange;
	/**
	 * Upper bound on selection volume for set and clear, checked before any block is visited.
	 */
	private final int maxBlocks;
	//message manager class
	private final Messages messages;

	public AppearanceCommand (AppearanceManager manager, ViewService viewService, SelectionManager selectionManager, Wand wand, UndoManager undoManager, Messages messages, int selectionRange, int maxBlocks) {
		this.manager = manager;
		this.viewService = viewService;
		this.selectionManager = selectionManager;
		this.wand = wand;
		this.undoManager = undoManager;
		this.selectionRange = selectionRange;
		this.maxBlocks = maxBlocks;
		this.messages = messages;
	}

	/**
	 * Always returns true, so Bukkit never prints the plugin.yml usage text; every error is
	 * reported through Messages instead.
	 */
	@Override
	public boolean onCommand (CommandSender sender, Command command, String label, String[] args) {
		// If they run just /dba
		if (args.length == 0) {
			messages.send(sender, "usage");
			return true;
		}

		// /dba group ...
		if (args[0].equalsIgnoreCase("group")) {
			handleGroup(sender, args);
		}
		// /dba pos1
		else if (args[0].equalsIgnoreCase("pos1")) {
			// pos1 and pos2 share one handler, which reads args[0] again to decide which corner to
			// set.
			handlePosition(sender, args);
		}
		// /dba pos2
		else if (args[0].equalsIgnoreCase("pos2")) {
			handlePosition(sender, args);
		}
		// /dba quickset ...
		else if (args[0].equalsIgnoreCase("quickset")) {
			handleQuickset(sender, args);
		}
		// /dba set ...
		else if (args[0].equalsIgnoreCase("set")) {
			handleSet(sender, args);
		}
		// /dba wand
		else if (args[0].equalsIgnoreCase("wand")) {
			handleWand(sender, args);
		}
		// /dba clear
		else if (args[0].equalsIgnoreCase("clear")) {
			handleClear(sender, args);
		}
		// /dba undo
		else if (args[0].equalsIgnoreCase("undo")) {
			handleUndo(sender, args);
		}
		else {
			messages.send(sender, "unknown-subcommand");
		}
		return true;
	}

	/**
	 * The bare usage message and unknown actions need no permission; list checks its own here, and
	 * create and delete check theirs in their handlers.
	 */
	private void handleGroup (CommandSender sender, String[] args) {
		if (args.length < 2) {
			messages.send(sender, "usage-group");
			return;
		}
		if (args[1].equalsIgnoreCase("list")) {
			if (noPermission(sender, "dba.command.group.list")) {return;}

			if(manager.getGroups().isEmpty()) {
				messages.send(sender, "group-list-empty");
				return;
			}

			for(ViewGroup group : manager.getGroups()){
				messages.send(sender, "group-list-entry", "group", group.getName(), "mode", group.getMode().name(), "blocks", String.valueOf(group.getBlocks().size()));
			}

		}
		else if (args[1].equalsIgnoreCase("create")) {
			handleCreate(sender, args);
		}
		else if (args[1].equalsIgnoreCase("delete")) {
			handleDelete(sender, args);
		}
		else {
			messages.send(sender, "usage-group");
		}
	}

	private void handleCreate (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.group.create")) {return;}
		if (args.length < 3) {
			messages.send(sender, "usage-group-create");
			return;
		}
		// The name is lowercased with Locale.ROOT before the pattern check, so "Main" and "main"
		// name the same group; only letters, digits, underscore and hyphen pass.
		String lowerName = args[2].toLowerCase(Locale.ROOT);
		if(!lowerName.matches("[a-z0-9_-]+")) {
			messages.send(sender, "invalid-group-name");
			return;
		}

		// New groups always start in TWO_SIDED mode; a null return means the name is already
		// taken.
		ViewGroup group = manager.createGroup(lowerName, ViewMode.TWO_SIDED);
		if (group == null) {
			messages.send(sender, "group-exists", "group", lowerName);
			return;
		}
		messages.send(sender, "group-created", "group", lowerName);
	}

	private void handleDelete (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.group.delete")) {return;}
		if (args.length < 3) {
			messages.send(sender, "usage-group-delete");
			return;
		}

		// The argument is passed as typed; a null return means no group was deleted.
		ViewGroup group = manager.deleteGroup(args[2]);

		if (group == null) {
			messages.send(sender, "group-not-found", "group", args[2]);
			return;
		}
		// viewService.restore is called for every key the deleted group held, and the count
		// reported afterwards comes from the returned group.
		for (BlockKey key : group.getBlocks().keySet()) {
			viewService.restore(key);
		}
		messages.send(sender, "group-deleted", "group", args[2], "blocks", String.valueOf(group.getBlocks().size()));
	}

	private void handlePosition (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.pos")) {return;}
		if (sender instanceof Player player) {
			// rayTraceBlocks returns null when nothing is hit within selectionRange blocks.
			RayTraceResult hit = player.rayTraceBlocks(selectionRange);
			if (hit == null || hit.getHitBlock() == null) {
				messages.send(player, "look-at-block", "range", String.valueOf(selectionRange));
				return;
			}
			Block block = hit.getHitBlock();
			Selection sel = selectionManager.getSelection(player);
			if (args[0].equalsIgnoreCase("pos1")) {
				sel.setPos1(block);
			}
			else {
				sel.setPos2(block);
			}
			// Lowercasing args[0] makes the message show pos1 or pos2 however the player typed it.
			messages.send(player, "pos-set", "pos", args[0].toLowerCase(), "x", String.valueOf(block.getX()), "y", String.valueOf(block.getY()), "z", String.valueOf(block.getZ()));

		}
		else {
			messages.send(sender, "only-players");
		}
	}

	private void handleQuickset (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.quickset")) {return;}
		if (sender instanceof Player player) {
			if (args.length < 3) {
				messages.send(player, "usage-quickset");
				return;
			}
			ViewGroup group = manager.getGroup(args[1]);
			if (group == null) {
				messages.send(player, "group-not-found", "group", args[1]);
				return;
			}
			// matchMaterial resolves names such as "stone" or "minecraft:stone"; isBlock then
			// rejects item-only materials.
			Material mat = Material.matchMaterial(args[2]);
			if (mat == null || !mat.isBlock()) {
				messages.send(player, "unknown-block", "block", args[2]);
				return;
			}

			RayTraceResult hit = player.rayTraceBlocks(selectionRange);
			// Quickset also needs the hit face, because the view is assigned to the side the
			// player is looking at.
			if (hit == null || hit.getHitBlock() == null || hit.getHitBlockFace() == null) {
				messages.send(player, "look-at-block", "range", String.valueOf(selectionRange));
				return;
			}

			Block block = hit.getHitBlock();
			BlockFace face = hit.getHitBlockFace();



			// The snapshot is taken before applyView so undo can return the block to its earlier
			// state, including having no view at all.
			BlockBackup before = backup(block);
			SetResult result = applyView(group, block, face, mat.createBlockData());
			if (result == SetResult.ADDED){
				messages.send(player, "quickset-added", "group", group.getName(), "side", face.name(), "block", mat.name());
			}
			else if (result == SetResult.UPDATED) {
				messages.send(player, "quickset-updated", "side", face.name(), "block", mat.name());
			}
			else {
				// SKIPPED means the block belongs to another group and was left untouched, so no
				// undo step is pushed and no refresh is sent.
				messages.send(player, "other-group");
				return;
			}

			undoManager.push(player, List.of(before));
			// Every online player is refreshed, not only the sender, since all viewers can see the
			// block.
			for (Player p : Bukkit.getOnlinePlayers()) {
				viewService.update(p);
			}
		}
		else {
			messages.send(sender, "only-players");
		}
	}

	/**
	 * Three outcomes. A block with no view is added to the group (ADDED). A block already in this
	 * group has the given face replaced (UPDATED). A block in a different group is left as it is
	 * (SKIPPED).
	 */
	private SetResult applyView (ViewGroup group, Block block, BlockFace face, BlockData data){
		ViewBlock existing = manager.getBlock(new BlockKey(block));
		if (existing == null) {
			manager.addBlock(group, block, face, data);
			return SetResult.ADDED;

		}
		// Groups are compared by identity with != rather than by name.
		if (existing.getGroup() != group){
			return SetResult.SKIPPED;
		}
		manager.replaceView(existing, face, data);
		return SetResult.UPDATED;
	}

	private void handleSet (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.set")) {return;}
		if (sender instanceof Player player) {
			if (args.length < 3) {
				messages.send(player, "usage-set");
				return;
			}
			ViewGroup group = manager.getGroup(args[1]);
			if (group == null) {
				messages.send(player, "group-not-found", "group", args[1]);
				return;
			}
			Material mat = Material.matchMaterial(args[2]);
			if (mat == null || !mat.isBlock()) {
				messages.send(player, "unknown-block", "block", args[2]);
				return;
			}
			Selection sel = selectionManager.getSelection(player);
			if (!sel.isComplete()) {
				messages.send(player, "selection-incomplete");
				return;
			}
			// Refusing here means an oversized selection changes nothing and pushes no undo step.
			if (sel.getVolume() > maxBlocks) {
				messages.send(player, "selection-too-large", "max", String.valueOf(maxBlocks));
				return;
			}

			// Remembered so that the hint at the end is only considered when the side was
			// inferred.
			boolean sideGiven = args.length >= 4;
			BlockFace face;
			if (sideGiven) {
				try{
					face = BlockFace.valueOf(args[3].toUpperCase());
				}
				catch (IllegalArgumentException e){
					messages.send(player, "unknown-side", "side", args[3]);
					return;
				}
				// BlockFace.valueOf also accepts names such as NORTH_EAST or SELF, so only the six
				// axis faces are let through.
				if(face != BlockFace.NORTH && face != BlockFace.SOUTH && face != BlockFace.EAST && face != BlockFace.WEST && face != BlockFace.UP && face != BlockFace.DOWN) {
					messages.send(player, "unknown-side", "side", args[3]);
					return;
				}

			}
			else {
				// With no side given, the face opposite the player's facing is used; a player
				// facing NORTH sets the SOUTH side, the side that faces them.
				face = player.getFacing().getOppositeFace();
			}

			// One BlockData instance is created and passed for every block in the loop.
			BlockData data = mat.createBlockData();
			int added = 0, updated = 0, skipped = 0;
			List<BlockBackup> change = new ArrayList<>();
			for (Block b : sel.getBlocks()) {
				// Air blocks are passed over and counted in none of the totals.
				if (b.getType().isAir()) {
					continue;
				}

				BlockBackup before = backup(b);
				SetResult result = applyView(group, b, face, data);
				if (result == SetResult.ADDED) {
					added++;
					change.add(before);
				}
				else if (result == SetResult.UPDATED) {
					updated++;
					change.add(before);
				}
				else {
					skipped++;
				}
			}
			// Skipped blocks add no snapshot, and the whole set becomes a single undo step only if
			// something changed.
			if(!change.isEmpty()) {
				undoManager.push(player, change);
			}

			// The refresh runs even when every block was skipped.
			for (Player p : Bukkit.getOnlinePlayers()) {
				viewService.update(p);
			}
			messages.send(player, "set-result", "side", face.name(), "block", mat.name(), "added", String.valueOf(added), "updated", String.valueOf(updated), "skipped", String.valueOf(skipped));

			if(!sideGiven){
				// Example: pos1 at y 64 and pos2 at y 64 give height 1. A flat selection, or a
				// pitch beyond ±45 degrees (looking steeply up or down), triggers the hint.
				// getFacing only returns a horizontal direction, so the inferred side may not be
				// the one meant.
				int height = Math.abs(sel.getPos1().getY() - sel.getPos2().getY()) + 1;
				float pitch = player.getLocation().getPitch();
				if(height == 1 || pitch > 45f || pitch < -45f){
					messages.send(player, "set-hint");
				}
			}
		}
		else {
			messages.send(sender, "only-players");
		}
	}

	private void handleWand (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.wand")) {return;}
		if (sender instanceof Player player) {
			player.getInventory().addItem(wand.createWand());
			messages.send(player, "wand-given");
		}
		else {
			messages.send(sender, "only-players");
		}
	}

	private void handleClear (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.clear")) {return;}
		if (sender instanceof Player player) {
			Selection sel = selectionManager.getSelection(player);
			if (!sel.isComplete()) {
				messages.send(player, "selection-incomplete");
				return;
			}
			if (sel.getVolume() > maxBlocks) {
				messages.send(player, "selection-too-large", "max", String.valueOf(maxBlocks));
				return;
			}

			List<BlockBackup> change = new ArrayList<>();
			int removed = 0;
			// Clear removes any view block in the selection whatever its group. Each one is
			// snapshotted before removal so undo can put it back.
			for (Block b : sel.getBlocks()) {
				BlockKey key = new BlockKey(b);
				if (manager.getBlock(key) == null) {
					continue;
				}
				change.add(backup(b));
				manager.removeBlock(key);
				// Unlike set and quickset, no update loop over online players follows; each
				// removed key is restored individually.
				viewService.restore(key);
				removed++;
			}
			if(!change.isEmpty()) {
				undoManager.push(player, change);
			}
			messages.send(player, "clear-result", "count", String.valueOf(removed));
		}
		else {
			messages.send(sender, "only-players");
		}
	}

	/**
	 * Captures a block's key, group name and views. A block with no view yields a null group and
	 * an empty map, which undo uses to mean the block had no view.
	 */
	private BlockBackup backup (Block block){
		BlockKey key = new BlockKey(block);
		ViewBlock existing = manager.getBlock(key);
		if (existing == null){
			return new BlockBackup(key, null, Map.of());
		}
		return new BlockBackup(key, existing.getGroup().getName(), existing.getViews());
	}

	private void handleUndo (CommandSender sender, String[] args) {
		if (noPermission(sender, "dba.command.undo")) {return;}
		if (sender instanceof Player player) {
			// Defaults to one step; a given count must parse and be at least 1.
			int amount = 1;
			if (args.length >= 2) {
				try {
					amount = Integer.parseInt(args[1]);
				} catch (NumberFormatException e) {
					messages.send(player, "undo-not-a-number", "input", args[1]);
					return;
				}
				if (amount < 1) {
					messages.send(player, "undo-min");
					return;
				}
			}

			int undone = 0, blocks = 0;
			// Stops early when pop returns null; for example, "undo 5" with two stored steps
			// undoes 2 and reports 2.
			for (int i = 0; i < amount; i++) {
				List<BlockBackup> change = undoManager.pop(player);
				if (change == null) {
					break;
				}
				for (BlockBackup b : change) {
					// Each block's current appearance is restored through the view service before
					// the manager re-applies the stored state; the update loop below then
					// refreshes players.
					viewService.restore(b.getKey());
					manager.restoreBackup(b);
					blocks++;
				}
				undone++;
			}
			if (undone == 0) {
				messages.send(player, "undo-nothing");
				return;
			}
			for (Player p : Bukkit.getOnlinePlayers()) {
				viewService.update(p);
			}
			messages.send(player, "undo-result", "changes", String.valueOf(undone), "blocks", String.valueOf(blocks));

		}
		else {
			messages.send(sender, "only-players");
		}
	}

	/**
	 * Returns true when the permission is missing, after already sending the message, so callers
	 * can simply return.
	 */
	private boolean noPermission (CommandSender sender, String perm) {
		if (sender.hasPermission(perm)) {return false;}
		messages.send(sender, "no-permission");
		return true;

	}
}
