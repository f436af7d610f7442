// Stands in for the server's API: the base of a plug-in, with its description, commands, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<Class<?>, JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	// Called by the host once it has created the plug-in from plugin.yml.
	public void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		for (String name : description.getCommands()) {
			commands.put(name, new Command(name));
		}
		plugins.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(plugins.get(type));
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	// null for a command that plugin.yml doesn't name.
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Bukkit also takes defaults from the config.yml in the jar; here only the file is read.
		config = new FileConfiguration(configFile);
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	// Log lines go to standard output beside everything else that the host prints.
	public Logger getLogger() {
		return new Logger(description.getName(), null) {
			public void info(String message) {
				System.out.println("[INFO] [" + getName() + "] " + message);
			}
		};
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public String toString() {
		return description.getName() + " v" + description.getVersion();
	}
}
