package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's Inventory: numbered slots of item stacks, 64 items a stack.
 */
public class Inventory {

	private static final int MAX_STACK = 64;
	private final ItemStack[] slots;
	private final InventoryHolder holder;

	public Inventory(int size, InventoryHolder holder) {
		this.slots = new ItemStack[size];
		this.holder = holder;
	}

	public int getSize() {
		return this.slots.length;
	}

	public ItemStack getItem(int slot) {
		return this.slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		this.slots[slot] = item;
	}

	public InventoryHolder getHolder() {
		return this.holder;
	}

	public void clear() {
		for (int slot = 0; slot < this.getSize(); slot++)
			this.setItem(slot, null);
	}

	/**
	 * Adds the items to stacks like them first, then to free slots; what doesn't fit is left out.
	 */
	public void addItem(ItemStack... items) {
		// Caps every stack at 64; Bukkit caps per material and returns what didn't fit.
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int slot = 0; slot < this.getSize() && left > 0; slot++) {
				ItemStack stack = this.getItem(slot);
				if (stack != null && stack.isSimilar(item)) {
					int added = Math.min(left, MAX_STACK - stack.getAmount());
					stack.setAmount(stack.getAmount() + added);
					left -= added;
				}
			}
			for (int slot = 0; slot < this.getSize() && left > 0; slot++) {
				if (this.getItem(slot) == null) {
					ItemStack stack = new ItemStack(item.getType(), Math.min(left, MAX_STACK));
					stack.addUnsafeEnchantments(item.getEnchantments());
					this.setItem(slot, stack);
					left -= stack.getAmount();
				}
			}
		}
	}

}
