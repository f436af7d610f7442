// Stands in for the server's API: a block.
package org.bukkit.block;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Block {

	private Material type;

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		System.out.println("[world] a block is now " + type);
	}

	// One item of the block's own material.
	public Collection<ItemStack> getDrops() {
		// A real server drops by loot table, so CARROTS gives CARROT items.
		return Collections.singletonList(new ItemStack(type));
	}
}
