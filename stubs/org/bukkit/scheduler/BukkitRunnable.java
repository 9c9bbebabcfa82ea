package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's BukkitRunnable: a task for the stand-in Server's tick scheduler.
 */
public abstract class BukkitRunnable implements Runnable {

	/**
	 * Returns no task, unlike Bukkit.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().schedule(this, delay);
	}

}
