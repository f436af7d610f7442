// Stands in for the Minecraft server that hosts the plug-in: it loads the plug-in by its plugin.yml and turns
// console lines into players, commands, events and ticks (the README lists the lines).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface implemented by the server software; this stub is a concrete
 * class that loads the one plug-in from plugin.yml and drives it from console lines.
 */
public class Server {

	public String version = "1.16.5";
	final BukkitScheduler scheduler = new BukkitScheduler();
	final CommandSender console = new CommandSender("console", null);
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final JavaPlugin plugin;

	// Loads and enables the plug-in, its data folder under the given plugins folder.
	public Server(File pluginsFolder) throws Exception {
		Bukkit.server = this;
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
		// The main class is built directly here, whereas Bukkit loads it through a plug-in class
		// loader from the plug-in's jar.
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line);
			} catch (Exception e) {
				System.out.println("Cannot run '" + line + "': " + e);
			}
		}
		server.stop();
	}

	public void console(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player player = players.get(words[0]);
		CommandSender sender = words[0].equals("console") ? console : player;
		if (words[0].equals("tick")) {
			for (int i = 0; i < Integer.parseInt(words[1]); i++) {
				scheduler.tick();
			}
		} else if (words[0].equals("join")) {
			// "op" gives every permission, as an operator has.
			Set<String> permissions = words.length > 2 && words[2].equals("op") ? null : new HashSet<String>(Arrays.asList(words).subList(2, words.length));
			player = new Player(words[1], permissions);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[1].equals("tab")) {
			String label = words[2].substring(1);
			System.out.println("[tab] " + plugin.getCommand(label).tabComplete(sender, label, Arrays.copyOfRange(words, 3, words.length)));
		} else if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("give")) {
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
		} else if (words[1].equals("sneak")) {
			player.setSneaking(words[2].equals("on"));
		} else if (words[1].equals("inventory")) {
			System.out.println("[" + words[0] + "'s inventory] " + player.getInventory());
		} else if (words[1].equals("break")) {
			Block block = new Block(Material.valueOf(words[2]));
			BlockBreakEvent event = new BlockBreakEvent(block, player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				if (event.isDropItems()) {
					for (ItemStack drop : block.getDrops()) {
						player.getWorld().dropItemNaturally(player.getLocation(), drop);
					}
				}
				block.setType(Material.AIR);
			}
		} else {
			System.out.println("Unknown line: " + line);
		}
	}

	// Waits for the plug-in's threads, then disables it.
	public void stop() throws InterruptedException {
		scheduler.joinThreads();
		plugin.onDisable();
	}
}
