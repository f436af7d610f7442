// Stands in for the server's API: the static door to the one running Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Bare version here; Bukkit's string also names the server build.
	 */
	public static String getVersion() {
		return server.version;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}
}
