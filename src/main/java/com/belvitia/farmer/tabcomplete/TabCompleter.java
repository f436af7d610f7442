package com.belvitia.farmer.tabcomplete;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Tab completer for /farmer: offers the subcommands that Commands runs.
 */
public class TabCompleter implements org.bukkit.command.TabCompleter {

	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> completions = new ArrayList<String>();
		// Only the first argument is completed; Commands takes no second one.
		if (args.length == 1) {
			for (String subcommand : new String[] { "toggle", "autocollect", "reload" }) {
				// Case is ignored, as Commands ignores it.
				if (subcommand.regionMatches(true, 0, args[0], 0, args[0].length())) {
					completions.add(subcommand);
				}
			}
		}
		return completions;
	}
}
