// Stands in for the server's API: a player, whose messages are printed with the player's name.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Player is an interface in Bukkit; here it is a class built on the CommandSender stub.
 */
public class Player extends CommandSender {

	private final PlayerInventory inventory = new PlayerInventory();
	private boolean sneaking;

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public World getWorld() {
		return new World();
	}

	public Location getLocation() {
		return new Location(getName() + "'s feet");
	}

	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}
}
