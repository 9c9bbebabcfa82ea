/*
 * Holds one loot entry of a config: material, stack size, drop chance and enchantment levels.
 * FillTask reads these to build each ItemStack.
 */
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemData {

	private String name;
	private Material material;
	private int amount;
	private HashMap<Enchantment, Integer> enchantments;
	private float chance;

	public ItemData(String name, Material material, int amount, float chance, HashMap<Enchantment, Integer> enchantments) {
		this.name = name;
		this.material = material;
		this.amount = amount;
		this.chance = chance;
		this.enchantments = enchantments;
	}
	
	public String getName() {
		return this.name;
	}

	public Material getMaterial() {
		return material;
	}

	public int getAmount() {
		return amount;
	}

	public float getChance() {
		return chance;
	}

	/**
	 * Returns the stored map itself, so a caller's changes show up here.
	 */
	public HashMap<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}
	
}
