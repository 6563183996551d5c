/*
 * Suggests tab completions for /dba by argument position: subcommands, group actions, group names,
 * block materials and, for set, sides. Each option is only offered when the sender holds the
 * permission the matching handler checks. The collected candidates are then filtered against what
 * is typed in the last argument.
 */
package org.ixvolin.directionalblockappearance.command;

import java.util.ArrayList;
import java.util.List;

import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.model.ViewGroup;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class AppearanceTabCompleter implements TabCompleter {

	private final AppearanceManager manager;

	public AppearanceTabCompleter (AppearanceManager manager) {
		this.manager = manager;
	}

	@Override
	public List<String> onTabComplete (CommandSender sender, Command command, String alias, String[] args) {
		List<String> results = new ArrayList<>();
		//sub-command auto-complete (permission)
		if(args.length == 1) {
			if (sender.hasPermission("dba.command.wand")) results.add("wand");
			// "group" is offered if any one of its three actions is permitted.
			if (sender.hasPermission("dba.command.group.list") || sender.hasPermission("dba.command.group.create") || sender.hasPermission("dba.command.group.delete")) results.add("group");
			if (sender.hasPermission("dba.command.set")) results.add("set");
			if (sender.hasPermission("dba.command.quickset")) results.add("quickset");
			if (sender.hasPermission("dba.command.clear")) results.add("clear");
			if (sender.hasPermission("dba.command.undo")) results.add("undo");
			if (sender.hasPermission("dba.command.pos")) results.add("pos1");
			if (sender.hasPermission("dba.command.pos")) results.add("pos2");
		}

		//sub-sub-command auto-complete (permission)
		else if (args.length == 2 && args[0].equalsIgnoreCase("group")) {
			if (sender.hasPermission("dba.command.group.create")) results.add("create");
			if (sender.hasPermission("dba.command.group.delete")) results.add("delete");
			if (sender.hasPermission("dba.command.group.list")) results.add("list");
		}
		else if (args.length == 2 && (args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("quickset"))) {
			// The permission is built from the subcommand, so "set" checks dba.command.set and
			// "quickset" checks dba.command.quickset.
			if(sender.hasPermission("dba.command." + args[0].toLowerCase())){
				for (ViewGroup group : manager.getGroups()) {
					results.add(group.getName());
				}
			}
		}
		else if (args.length == 3 && args[0].equalsIgnoreCase("group") && args[1].equalsIgnoreCase("delete")) {
			if(sender.hasPermission("dba.command.group.delete")) {
				for (ViewGroup group : manager.getGroups()) {
					results.add(group.getName());
				}
			}
		}
		else if (args.length == 3 && (args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("quickset"))) {
			if(sender.hasPermission("dba.command." + args[0].toLowerCase())){
				for (Material m : Material.values()) {
					// LEGACY_ constants are left out and names are lowercased, so STONE is offered
					// as "stone", which matchMaterial accepts.
					if (m.isBlock() && !m.name().startsWith("LEGACY_")) results.add(m.name().toLowerCase());
				}
			}
		}
		//4th arg for side of the block for set
		else if (args.length == 4 && args[0].equalsIgnoreCase("set")) {
			if (sender.hasPermission("dba.command.set")) {
				// These six match the only sides handleSet accepts; quickset takes its side from
				// the ray trace, so it gets none.
				results.add("north");
				results.add("south");
				results.add("east");
				results.add("west");
				results.add("up");
				results.add("down");
			}
		}

		// copyPartialMatches keeps candidates starting with the last argument, ignoring case; for
		// example, "q" leaves "quickset". Positions not matched above leave the list empty, so
		// nothing is suggested.
		return StringUtil.copyPartialMatches(args[args.length - 1], results, new ArrayList<>());

	}
}
