/** Stand-in for the Bukkit server, not the real one: it loads a plug-in and lets players join and quit. */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private int _maxPlayers;
	private List<Player> _online = new ArrayList<Player>();
	private PluginManager _pluginManager = new PluginManager();

	/**
	 * The server made last is the one that Bukkit's static calls answer from.
	 */
	public Server(int maxPlayers) {
		_maxPlayers = maxPlayers;
		Bukkit.server = this;
	}

	/**
	 * Loads the plug-in that plugin.yml on the class path names, with the data folder
	 * pluginsFolder/name, and enables it.
	 */
	public JavaPlugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name) {
		Player pl = new Player(name, this);
		_online.add(pl);
		_pluginManager.callEvent(new PlayerJoinEvent(pl));
		return pl;
	}

	public void quit(Player pl) {
		_online.remove(pl);
		_pluginManager.callEvent(new PlayerQuitEvent(pl));
	}

	/**
	 * Names must match in case here, while Bukkit's getPlayerExact ignores case.
	 */
	public Player getPlayerExact(String name) {
		for (Player pl : _online) {
			if (pl.getName().equals(name)) {
				return pl;
			}
		}
		return null;
	}

	public int getMaxPlayers() {
		return _maxPlayers;
	}

	public Collection<Player> getOnlinePlayers() {
		return _online;
	}

	public PluginManager getPluginManager() {
		return _pluginManager;
	}
}
