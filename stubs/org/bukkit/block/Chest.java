package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Stand-in for the Bukkit API's Chest: the state of a chest block. Its inventory is the chest's
 * own, or the double chest's when another chest stands beside it; the half with the lower
 * coordinate is the left side.
 */
public class Chest extends BlockState implements InventoryHolder {

	public Chest(Block block) {
		super(block);
	}

	@Override
	public Inventory getInventory() {
		Location location = this.getBlock().getLocation();
		for (int[] side : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } }) {
			Block other = location.getWorld().getBlockAt(location.getBlockX() + side[0], location.getBlockY(), location.getBlockZ() + side[1]);
			if (other.inventory != null) {
				// Lower coordinate is left here; Bukkit decides by the chest's facing.
				if (side[0] + side[1] < 0)
					return new DoubleChestInventory(other.inventory, this.getBlock().inventory);
				return new DoubleChestInventory(this.getBlock().inventory, other.inventory);
			}
		}
		return this.getBlock().inventory;
	}

}
