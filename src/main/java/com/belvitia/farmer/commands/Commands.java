/*
 * Handles the /farmer command for player senders. It reads its reply texts from the plugin config,
 * colour-translates them and checks permissions. A single argument of toggle or autocollect adds
 * or removes the sender in one of the two static player lists on Main that the block-break
 * handlers consult, and reload re-reads the config; with no arguments it sends the usage text.
 */
package com.belvitia.farmer.commands;

import com.belvitia.farmer.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;

public class Commands implements CommandExecutor {

	@SuppressWarnings({ "static-access", "deprecation" })
	@EventHandler
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Console and other non-player senders get no reply, since the list updates below cast the
		// sender to Player.
		if (cmd.getName().equalsIgnoreCase("farmer") && sender instanceof Player) {

			// Messages are read on every call, so edits loaded by /farmer reload apply from the
			// next command on.
			String EMN = Main.getPlugin(Main.class).getConfig().getString("Enabled message");
			String DMN = Main.getPlugin(Main.class).getConfig().getString("Disabled message");
			
			String EAMN = Main.getPlugin(Main.class).getConfig().getString("AutoCollect Enabled message");
			String DAMN = Main.getPlugin(Main.class).getConfig().getString("AutoCollect Disabled message");

			String UMN = Main.getPlugin(Main.class).getConfig().getString("Usage message");
			String RMN = Main.getPlugin(Main.class).getConfig().getString("Reload message");

			// Turns '&' codes into colour codes, e.g. "&6Farmer &aenabled!" becomes a gold "Farmer
			// " followed by a green "enabled!".
			String EM = ChatColor.translateAlternateColorCodes('&', EMN);
			String DM = ChatColor.translateAlternateColorCodes('&', DMN);
			
			String EAM = ChatColor.translateAlternateColorCodes('&', EAMN);
			String DAM = ChatColor.translateAlternateColorCodes('&', DAMN);

			String UM = ChatColor.translateAlternateColorCodes('&', UMN);
			String RM = ChatColor.translateAlternateColorCodes('&', RMN);

			if (sender.hasPermission("farmer.use")) {
				if (args.length == 0) {
					sender.sendMessage(UM);
				} else if (args.length == 1) {
					//toggle command
					if (args[0].equalsIgnoreCase("toggle")) {
						if (sender.hasPermission("farmer.toggle")) {
							// Whether the sender is in Farmers decides if Main's break handlers
							// harvest and replant for them; each call flips that state and reports
							// the new one.
							if (Main.Farmers.contains(sender) == false) {
								Main.Farmers.add((Player) sender);
								sender.sendMessage(EM);
							} else {
								Main.Farmers.remove((Player) sender);
								sender.sendMessage(DM);
							}
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "You do not have access to this command!");
						} 
					} 
					//autocollect command
					if (args[0].equalsIgnoreCase("autocollect")) {
						if (sender.hasPermission("farmer.autocollect")) {
							if (Main.FarmerCollecters.contains(sender) == false) {
								Main.FarmerCollecters.add((Player) sender);
								sender.sendMessage(EAM);
							} else {
								Main.FarmerCollecters.remove((Player) sender);
								sender.sendMessage(DAM);
							}
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "You do not have access to this command!");
						}
					}
					//reload command
					if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("farmer.reload")) {
							// RM was read before this reload, so the reply still uses the previous
							// config's reload message.
							Main.getPlugin(Main.class).reloadConfig();
							sender.sendMessage(RM);
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "You do not have access to this command!");
						} 
					}
				}
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have access to this command!");
			}
		}

		// Returning true for all input, including unknown or extra arguments, stops Bukkit from
		// printing the plugin.yml usage line.
		return true;
	}
}
