package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for the Bukkit API's Block: a position in the stand-in world with its material; a
 * chest block keeps its own inventory of 27 slots until it is replaced.
 */
public class Block {

	private final Location location;
	private Material type = Material.AIR;
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.location = new Location(world, x, y, z);
	}

	public Location getLocation() {
		return this.location;
	}

	public void setType(Material type) {
		this.type = type;
		this.inventory = type == Material.CHEST ? new Inventory(27, new Chest(this)) : null;
	}

	public BlockState getState() {
		return this.type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}

}
