package org.bukkit;

import java.util.Objects;

/**
 * Stand-in for the Bukkit API's Location: a block position in a world.
 */
public class Location {

	/**
	 * Holds whole block coordinates with no yaw or pitch, unlike Bukkit's Location, which keeps
	 * doubles plus yaw and pitch.
	 */
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public int getBlockX() {
		return this.x;
	}

	public int getBlockY() {
		return this.y;
	}

	public int getBlockZ() {
		return this.z;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location))
			return false;
		Location location = (Location) other;
		return this.world == location.world && this.x == location.x && this.y == location.y && this.z == location.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.world, this.x, this.y, this.z);
	}

	@Override
	public String toString() {
		return "Location{world=" + this.world.getName() + ",x=" + this.x + ",y=" + this.y + ",z=" + this.z + "}";
	}

}
