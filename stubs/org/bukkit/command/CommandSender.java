package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's CommandSender: the player or the console.
 */
public interface CommandSender {

	public String getName();

	public boolean hasPermission(String permission);

	public void sendMessage(String message);

}
