package mw.playerinfo;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Run extends JavaPlugin implements Listener {

	/**
	 * Static instance set in onEnable; PlayerInfo needs it for the data folder.
	 */
	static Run instance;

	/**
	 * The method that is called when the plugin is started.
	 */
	public void onEnable() {
		instance = this;
		// Clears the cache so entries from an earlier enable are not reused.
		PlayerInfo.init();
		getServer().getPluginManager().registerEvents(this, instance);
		System.out.println("[PlayerInfo] Start ...");
	}

	/**
	 * The method that is called when the plugin is stopped.
	 */
	@Override
	public void onDisable() {
		super.onDisable();
	}
	
	/**
	 * MONITOR priority only observes the join, loading the player's data after other plugins have
	 * handled the event.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent e) {
		PlayerInfo.getPlayerInfo(e.getPlayer());
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent e) {
		PlayerInfo.remove(e.getPlayer());
	}
}
