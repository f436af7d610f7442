/*
 * Runs the farming plugin. On enable it registers itself as the listener, wires the /farmer
 * command and tab completer, writes default config keys, and reports update status to the console;
 * permitted players also get an update notice when they join. Every block break first passes
 * through onFarm at normal priority, which marks crop breaks by players in Farmers who are not
 * sneaking. The two HIGHEST-priority handlers then read that mark: autoCollect moves the drops
 * into the inventory of players in FarmerCollecters, and replant charges seeds and schedules the
 * crop to be put back.
 */
package com.belvitia.farmer.main;

import com.belvitia.farmer.commands.Commands;
import com.belvitia.farmer.tabcomplete.TabCompleter;
import com.belvitia.farmer.update.UpdateChecker;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Toggled by /farmer toggle and /farmer autocollect; held in memory only and never written to
	 * the config.
	 */
	public static ArrayList<Player> Farmers = new ArrayList<Player>();
	public static ArrayList<Player> FarmerCollecters = new ArrayList<Player>();

	/**
	 * Set by onFarm for the break being handled. autoCollect and replant act on it only when it is
	 * non-null, after every other plugin's handlers and never on a cancelled break.
	 */
	String harvestState = null;

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onFarm(BlockBreakEvent event) {
		// Cleared first so that a mark left by an earlier break never carries over to this one.
		harvestState = null;
		// The crop logic runs only when the server version string contains none of these
		// substrings.
		if (!Bukkit.getVersion().contains("1.8") && !Bukkit.getVersion().contains("1.9") && !Bukkit.getVersion().contains("1.10") && !Bukkit.getVersion().contains("1.11") && !Bukkit.getVersion().contains("1.12")) {
			if (Farmers.contains(event.getPlayer())) {
				// These seven blocks are the only ones marked, and a Farmer who is sneaking can
				// break them without triggering harvest or replant.
				if (event.getBlock().getType() == Material.WHEAT || event.getBlock().getType() == Material.CARROTS || event.getBlock().getType() == Material.POTATOES || event.getBlock().getType() == Material.BEETROOTS || event.getBlock().getType() == Material.SUGAR_CANE || event.getBlock().getType() == Material.CACTUS || event.getBlock().getType() == Material.NETHER_WART) {
					if (!event.getPlayer().isSneaking()) {
						// Only being non-null matters to the later handlers; the text itself is
						// never read.
						harvestState = "not";
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void autoCollect(BlockBreakEvent event) {
		if (harvestState != null && FarmerCollecters.contains(event.getPlayer())) {
			// Together with the next check, this leaves wheat, carrots, potatoes, beetroots and
			// nether wart, so sugar cane and cactus drop normally.
			if (event.getBlock().getType() != Material.SUGAR_CANE && event.getBlock().getType() != Material.CACTUS) {
				if (event.getBlock().getType() == Material.WHEAT || event.getBlock().getType() == Material.CARROTS || event.getBlock().getType() == Material.POTATOES || event.getBlock().getType() == Material.BEETROOTS || event.getBlock().getType() == Material.SUGAR_CANE || event.getBlock().getType() == Material.CACTUS || event.getBlock().getType() == Material.NETHER_WART) {

					// The block is still in place during the event, so getDrops returns what
					// breaking it would yield.
					for (ItemStack item : event.getBlock().getDrops())
					{
						// Each stack goes into the inventory only while a fully empty slot exists;
						// when there is none, it is dropped at the player's feet, even if a
						// partial stack could have held it.
						if (event.getPlayer().getInventory().firstEmpty() > -1) {
							event.getPlayer().getInventory().addItem(item);
						} else {
							event.getPlayer().getWorld().dropItemNaturally(event.getPlayer().getLocation(), item);
						}
					}
					// Stops the block's own drops, which would otherwise duplicate the items
					// handed out above.
					event.setDropItems(false);
				} 
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void replant(BlockBreakEvent event) {
		if (harvestState != null && Farmers.contains(event.getPlayer())) {
			// Converts seconds into server ticks at 20 per second, e.g. the default 1 gives a 20
			// tick delay.
			long replantDelay = getConfig().getInt("Seconds before replant") * 20L;
			// Items taken per replant; with the default of 2, a player holding only 1 seed gets no
			// replant and loses nothing.
			int seedCost = getConfig().getInt("Number of cost");
			// Boolean config values are read as text and compared with "true", so each crop can be
			// switched off in the config separately.
			if (getConfig().getString("Wheat").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.WHEAT && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.WHEAT_SEEDS), seedCost) && event.getPlayer().hasPermission("farmer.crops.wheat")) {
					// The task keeps the broken block's location and sets a new crop block there
					// once the delay passes, while the seed cost below is taken immediately at
					// break time.
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.WHEAT);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.WHEAT_SEEDS, seedCost));
				}
			}
			if (getConfig().getString("Carrot").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.CARROTS && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.CARROT), seedCost) &&event.getPlayer().hasPermission("farmer.crops.carrot")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.CARROTS);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.CARROT, seedCost));
				}
			}
			if (getConfig().getString("Potato").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.POTATOES && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.POTATO), seedCost) &&event.getPlayer().hasPermission("farmer.crops.potato")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.POTATOES);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.POTATO, seedCost));
				}
			}
			if (getConfig().getString("Beetroot").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.BEETROOTS && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.BEETROOT_SEEDS), seedCost) &&event.getPlayer().hasPermission("farmer.crops.beetroot")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.BEETROOTS);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.BEETROOT_SEEDS, seedCost));
				}
			}
			if (getConfig().getString("Sugar cane").equalsIgnoreCase("true")) {
				// Sugar cane and cactus use the same item as both block and cost, and only the
				// broken block itself is replaced.
				if (event.getBlock().getType() == Material.SUGAR_CANE && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.SUGAR_CANE), seedCost) &&event.getPlayer().hasPermission("farmer.crops.sugarcane")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.SUGAR_CANE);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.SUGAR_CANE, seedCost));
				}
			}
			if (getConfig().getString("Cactus").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.CACTUS && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.CACTUS), seedCost) &&event.getPlayer().hasPermission("farmer.crops.cactus")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.CACTUS);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.CACTUS, seedCost));
				}
			}
			if (getConfig().getString("Nether wart").equalsIgnoreCase("true")) {
				if (event.getBlock().getType() == Material.NETHER_WART && event.getPlayer().getInventory().containsAtLeast(new ItemStack(Material.NETHER_WART), seedCost) &&event.getPlayer().hasPermission("farmer.crops.netherwart")) {
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							event.getBlock().setType(Material.NETHER_WART);
						}
					}, replantDelay);
					event.getPlayer().getInventory().removeItem(new ItemStack(Material.NETHER_WART, seedCost));
				}	
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void PlayerJoin(PlayerJoinEvent pj) {
		if (pj.getPlayer().hasPermission("farmer.updatecheck")) {
			// Compares the version reported by UpdateChecker with the plugin.yml version; any
			// difference, ignoring case, sends the player a three-line notice.
			new UpdateChecker(this, 82726).getVersion(version -> {
				if (!this.getDescription().getVersion().equalsIgnoreCase(version)) {
					pj.getPlayer().sendMessage(ChatColor.RED + "|======" + ChatColor.YELLOW + getPlugin(Main.class) + ChatColor.RED + "======|");
					pj.getPlayer().sendMessage(ChatColor.RED + "|" + ChatColor.LIGHT_PURPLE + "www.spigotmc.org/resources/morecommands.82726/" + ChatColor.RED + "|");
					pj.getPlayer().sendMessage(ChatColor.RED + "|======" + ChatColor.GREEN + "New update!" + ChatColor.RED + "======|");
				}  
			});
		}

	}

	public void onEnable() {
		// Same comparison as on join, but here the console gets a banner in either case.
		new UpdateChecker(this, 82726).getVersion(version -> {
			if (this.getDescription().getVersion().equalsIgnoreCase(version)) { 
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "|==========================|");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "|        " + ChatColor.YELLOW + getPlugin(Main.class) + ChatColor.GREEN + "       |");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "| " + ChatColor.WHITE + "Made by " + ChatColor.GOLD + "PluginAuthor" + ChatColor.GREEN + " |");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "|==========================|");
			} else {
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|==============================================|");
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|          " + ChatColor.YELLOW + getPlugin(Main.class) + ChatColor.WHITE + " is out of date" + ChatColor.RED + "          |");
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|" + ChatColor.LIGHT_PURPLE + "www.spigotmc.org/resources/morecommands.82726/" + ChatColor.RED + "|");
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|==============================================|");
			}
		});
		// Registering this instance activates onFarm, autoCollect, replant and PlayerJoin.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// getCommand returns null unless farmer is declared in plugin.yml.
		this.getCommand("farmer").setExecutor(new Commands());
		this.getCommand("farmer").setTabCompleter(new TabCompleter());
		loadConfig();
	}

	public void loadConfig() {
		// copyDefaults makes saveConfig write every missing key with the default below, while
		// keeping the values already in the file.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("Enabled message", "&6Farmer &aenabled!");
		getConfig().addDefault("Disabled message", "&6Farmer &cdisabled!");
		getConfig().addDefault("AutoCollect Enabled message", "&6AutoCollect &aenabled!");
		getConfig().addDefault("AutoCollect Disabled message", "&6AutoCollect &cdisabled!");
		getConfig().addDefault("Usage message", "&cUsage: /farmer toggle | reload!");
		getConfig().addDefault("Reload message", "&6Farmer &econfig reloaded!!");
		getConfig().addDefault("Seconds before replant", 1);
		getConfig().addDefault("Number of cost", 2);
		getConfig().addDefault(" ", " ");
		getConfig().addDefault("Wheat", true);
		getConfig().addDefault("Carrot", true);
		getConfig().addDefault("Potato", true);
		getConfig().addDefault("Beetroot", true);
		getConfig().addDefault("Sugar cane", true);
		getConfig().addDefault("Cactus", true);
		getConfig().addDefault("Nether wart", true);
		// Writes the merged values to config.yml, so every key appears in the file for server
		// owners to edit.
		saveConfig();
	}

	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|==========================|");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|        " + ChatColor.YELLOW + getPlugin(Main.class) + ChatColor.RED + "       |");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "| " + ChatColor.WHITE + "Made by " + ChatColor.GOLD + "PluginAuthor" + ChatColor.RED + " |");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "|==========================|");
		// Rereads the file first, so edits made to it since the last reload are kept.
		reloadConfig();
		saveConfig();
	}
}
