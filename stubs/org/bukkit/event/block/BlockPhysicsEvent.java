package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit API's BlockPhysicsEvent: a block next to one that changed, with the
 * changed block's new material.
 */
public class BlockPhysicsEvent {

	private final Block block;
	private final Material changedType;

	public BlockPhysicsEvent(Block block, Material changedType) {
		this.block = block;
		this.changedType = changedType;
	}

	public Block getBlock() {
		return this.block;
	}

	public Material getChangedType() {
		return this.changedType;
	}

}
