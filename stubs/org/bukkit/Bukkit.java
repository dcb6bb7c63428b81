/** Stand-in for the Bukkit server API, not the real server: answers from the last Server made. */
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {

	static Server server;

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}

	public static int getMaxPlayers() {
		return server.getMaxPlayers();
	}
}
