package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;

/**
 * Stand-in for the Bukkit API's DoubleChestInventory: the slots of the left chest followed by
 * those of the right one.
 */
public class DoubleChestInventory extends Inventory {

	private final Inventory left;
	private final Inventory right;
	private final DoubleChest holder = new DoubleChest(this);

	/**
	 * Bukkit declares DoubleChestInventory as an interface, but this stub is a concrete class that
	 * joins two given halves.
	 */
	public DoubleChestInventory(Inventory left, Inventory right) {
		super(0, null);
		this.left = left;
		this.right = right;
	}

	public Inventory getLeftSide() {
		return this.left;
	}

	public Inventory getRightSide() {
		return this.right;
	}

	@Override
	public int getSize() {
		return this.left.getSize() + this.right.getSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < this.left.getSize() ? this.left.getItem(slot) : this.right.getItem(slot - this.left.getSize());
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		if (slot < this.left.getSize())
			this.left.setItem(slot, item);
		else
			this.right.setItem(slot - this.left.getSize(), item);
	}

	@Override
	public InventoryHolder getHolder() {
		return this.holder;
	}

}
