package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * Stand-in for the Bukkit API's ItemStack: a material, an amount and enchantments with their
 * levels.
 */
public class ItemStack {

	private final Material type;
	private int amount;
	private final Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return this.type;
	}

	public int getAmount() {
		return this.amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return this.enchantments;
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		this.enchantments.putAll(enchantments);
	}

	/**
	 * This compares only type and enchantments and throws on null, whereas Bukkit also compares
	 * durability and meta and returns false for null.
	 */
	public boolean isSimilar(ItemStack other) {
		return this.type == other.type && this.enchantments.equals(other.enchantments);
	}

	@Override
	public String toString() {
		return this.type + " x " + this.amount + (this.enchantments.isEmpty() ? "" : " " + this.enchantments);
	}

}
