// Stands in for the server's API: one who can type commands, the console or a player.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {

	private final String name;
	// null for every permission, as the console and an operator have.
	private final Set<String> permissions;

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
