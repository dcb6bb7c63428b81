/** Stand-in for the Bukkit server API, not the real one. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {

	private Player _pl;

	public PlayerJoinEvent(Player pl) {
		_pl = pl;
	}

	public Player getPlayer() {
		return _pl;
	}
}
