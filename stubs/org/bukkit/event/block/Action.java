package org.bukkit.event.block;

/**
 * Stand-in for the Bukkit API's Action: the stand-in player only left-clicks blocks.
 */
public enum Action {
	LEFT_CLICK_BLOCK
}
