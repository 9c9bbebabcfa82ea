package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's static entry point: it hands each call to the running stand-in
 * Server.
 */
public final class Bukkit {

	static Server server;

	private Bukkit() {
	}

	public static Player[] getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static void broadcastMessage(String message) {
		server.print("[Broadcast] " + message);
	}

}
