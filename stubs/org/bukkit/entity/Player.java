/** Stand-in for the Bukkit server API, not the real one: a player is online while on its server's online list. */
package org.bukkit.entity;

import org.bukkit.Server;

public class Player {

	private String _name;
	private Server _server;

	public Player(String name, Server server) {
		_name = name;
		_server = server;
	}

	public String getName() {
		return _name;
	}

	public boolean isOnline() {
		return _server.getOnlinePlayers().contains(this);
	}
}
