package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: the stand-in Server's one online player, who has every
 * permission until deop.
 */
public class Player implements CommandSender {

	private final String name;
	private final Server server;
	private boolean op = true;

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only op decides; Bukkit also consults permission defaults and grants.
		return this.op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		this.server.print("[to " + this.name + "] " + message);
	}

}
