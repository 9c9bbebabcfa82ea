package org.bukkit.enchantments;

/**
 * Stand-in for the Bukkit API's Enchantment: a handful of enchantments under their API names.
 */
public enum Enchantment {
	DAMAGE_ALL, DURABILITY, KNOCKBACK;

	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name))
				return enchantment;
		}
		return null;
	}

}
