// Stands in for the server's API: the world, which only shows what falls into it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	/**
	 * Returns nothing, unlike Bukkit, which returns the dropped Item.
	 */
	public void dropItemNaturally(Location location, ItemStack item) {
		System.out.println("[world] " + item + " dropped at " + location);
	}
}
