// Stands in for the server's API: a player's 36 slots, each holding a stack of up to 64.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	// Tops up stacks of the same type before it fills empty slots; what is left over is lost.
	public void addItem(ItemStack item) {
		// Bukkit's addItem returns the leftovers; this one returns nothing.
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType()) {
				// Every type stacks to 64 here; Bukkit uses each material's maximum.
				int moved = Math.min(left, 64 - slots[i].getAmount());
				slots[i].setAmount(slots[i].getAmount() + moved);
				left -= moved;
			}
		}
		while (left > 0 && firstEmpty() > -1) {
			slots[firstEmpty()] = new ItemStack(item.getType(), Math.min(left, 64));
			left -= 64;
		}
	}

	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType()) {
				int taken = Math.min(left, slots[i].getAmount());
				slots[i].setAmount(slots[i].getAmount() - taken);
				left -= taken;
				if (slots[i].getAmount() == 0) {
					slots[i] = null;
				}
			}
		}
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		int count = 0;
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == item.getType()) {
				count += slot.getAmount();
			}
		}
		return count >= amount;
	}

	public String toString() {
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (ItemStack slot : slots) {
			if (slot != null) {
				items.add(slot);
			}
		}
		return items.toString();
	}
}
