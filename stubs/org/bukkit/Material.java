package org.bukkit;

/**
 * Stand-in for the Bukkit API's Material: a handful of materials with their numeric ids; ids
 * below 256 are blocks.
 */
public enum Material {
	AIR(0), STONE(1), CHEST(54), DIAMOND_SWORD(276), BREAD(297);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public boolean isBlock() {
		return this.id < 256;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id)
				return material;
		}
		return null;
	}

}
