package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks a block.
 */
public class PlayerInteractEvent {

	private final Player player;
	private final Action action;
	private final Block clickedBlock;

	/**
	 * Takes no item or block face, unlike Bukkit's constructor, and cannot be cancelled.
	 */
	public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
		this.player = player;
		this.action = action;
		this.clickedBlock = clickedBlock;
	}

	public Player getPlayer() {
		return this.player;
	}

	public Action getAction() {
		return this.action;
	}

	public Block getClickedBlock() {
		return this.clickedBlock;
	}

}
