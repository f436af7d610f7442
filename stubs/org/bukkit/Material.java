// Stands in for the server's API: the block and item types that the plug-in names.
package org.bukkit;

public enum Material {
	AIR, WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO, BEETROOTS, BEETROOT_SEEDS, SUGAR_CANE, CACTUS, NETHER_WART
}
