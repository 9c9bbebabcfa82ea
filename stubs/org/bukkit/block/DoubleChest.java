package org.bukkit.block;

import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Stand-in for the Bukkit API's DoubleChest: the holder of two chests' joined inventory.
 */
public class DoubleChest implements InventoryHolder {

	private final DoubleChestInventory inventory;

	public DoubleChest(DoubleChestInventory inventory) {
		this.inventory = inventory;
	}

	@Override
	public Inventory getInventory() {
		return this.inventory;
	}

}
