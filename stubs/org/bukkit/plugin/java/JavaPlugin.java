/** Stand-in for the Bukkit server API, not the real one: a plug-in that the stand-in Server loads. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;

public class JavaPlugin {

	private Server _server;
	private File _dataFolder;

	/**
	 * Called by the server before onEnable().
	 */
	public void init(Server server, File dataFolder) {
		_server = server;
		_dataFolder = dataFolder;
	}

	public Server getServer() {
		return _server;
	}

	public File getDataFolder() {
		return _dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
