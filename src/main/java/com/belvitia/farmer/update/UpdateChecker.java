package com.belvitia.farmer.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the version published on the plug-in site for a resource id.
 */
public class UpdateChecker {

	private JavaPlugin plugin;
	private int resourceId;

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Hands the published version to the consumer, off the server's thread so that a slow site
	 * holds up no tick. A failed lookup is logged and the consumer is not called.
	 */
	public void getVersion(final Consumer<String> consumer) {
		Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
			// The address before the id is a setting, so that a local server can answer instead.
			String address = System.getProperty("farmer.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=");
			// A malformed address throws MalformedURLException, an IOException, so it is logged
			// like any failed lookup.
			try (InputStream inputStream = new URL(address + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
				// An empty answer calls nothing. The consumer runs on this background thread, not
				// the server's; trim drops surrounding blanks.
				if (scanner.hasNextLine()) {
					consumer.accept(scanner.nextLine().trim());
				}
			} catch (IOException exception) {
				this.plugin.getLogger().info("Cannot look for updates: " + exception);
			}
		});
	}
}
