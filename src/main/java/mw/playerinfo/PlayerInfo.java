/*
 * Keeps each player's YAML data in memory, one instance per player name, cached in a static map
 * and backed by a file named after the player under the plugin's data folder. Callers get a handle
 * through getPlayerInfo, read and write through thin wrappers around the YamlConfiguration, and
 * call close when done. Each returned handle raises an open count that close lowers. An entry
 * leaves the cache once no handle is open and its player is offline, and remove and control sweep
 * offline entries when the cache outgrows the server's player limit.
 */
package mw.playerinfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class PlayerInfo {

	/**
	 * Null when the name-based constructor runs while no online player has exactly that name; a
	 * later getPlayerInfo(Player) fills it in.
	 */
	private Player _pl;
	private String _name;
	/**
	 * Number of handles returned by getPlayerInfo and not yet closed; close evicts the entry only
	 * when this reaches zero.
	 */
	private int _open = 0;
	private YamlConfiguration _config;
	/**
	 * False after any set call until a save succeeds; flush writes only while it is false.
	 */
	private boolean _saved = true;
	private File _file;

	/**
	 * A missing file yields an empty configuration; nothing is written to disk until flush runs.
	 */
	private PlayerInfo(String name) {
		_pl = Bukkit.getPlayerExact(name);
		_name = name;
		_file = new File(Run.instance.getDataFolder(), "/PlayerInfo/" + _name + ".yml");
		if (_file.exists()) {
			_config = YamlConfiguration.loadConfiguration(_file);
		} else {
			_config = new YamlConfiguration();
		}
	}

	private PlayerInfo(Player pl) {
		_pl = pl;
		_name = pl.getName();
		_file = new File(Run.instance.getDataFolder(), "/PlayerInfo/" + _name + ".yml");
		if (_file.exists()) {
			_config = YamlConfiguration.loadConfiguration(_file);
		} else {
			_config = new YamlConfiguration();
		}
	}

	public Player getPlayer() {
		return _pl;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Writes through to disk on every call, because flush sees the flag just cleared.
	 */
	public void set(String path, Object value) {
		_config.set(path, value);
		_saved = false;
		flush();
	}

	public void setAutoSave(String path, Object value) {
		_config.set(path, value);
		_saved = false;
		flush();
	}

	/**
	 * Changes stay in memory until flush or close writes them.
	 */
	public void setNotSave(String path, Object value) {
		_config.set(path, value);
		_saved = false;
	}

	public Object get(String path) {
		return _config.get(path);
	}

	public Object get(String path, Object def) {
		return _config.get(path, def);
	}

	public String getString(String path) {
		return _config.getString(path);
	}

	public String getString(String path, String def) {
		return _config.getString(path, def);
	}

	public boolean isString(String path) {
		return _config.isString(path);
	}

	public int getInt(String path) {
		return _config.getInt(path);
	}

	public int getInt(String path, int def) {
		return _config.getInt(path, def);
	}

	public boolean isInt(String path) {
		return _config.isInt(path);
	}

	public boolean getBoolean(String path) {
		return _config.getBoolean(path);
	}

	public boolean getBoolean(String path, boolean def) {
		return _config.getBoolean(path, def);
	}

	public boolean isBoolean(String path) {
		return _config.isBoolean(path);
	}

	public double getDouble(String path) {
		return _config.getDouble(path);
	}

	public double getDouble(String path, double def) {
		return _config.getDouble(path, def);
	}

	public boolean isDouble(String path) {
		return _config.isDouble(path);
	}

	public long getLong(String path) {
		return _config.getLong(path);
	}

	public long getLong(String path, long def) {
		return _config.getLong(path, def);
	}

	public boolean isLong(String path) {
		return _config.isLong(path);
	}

	public List<?> getList(String path) {
		return _config.getList(path);
	}

	public List<?> getList(String path, List<?> def) {
		return _config.getList(path, def);
	}

	public boolean isList(String path) {
		return _config.isList(path);
	}

	public List<String> getStringList(String path) {
		return _config.getStringList(path);
	}

	public List<Integer> getIntegerList(String path) {
		return _config.getIntegerList(path);
	}

	public List<Boolean> getBooleanList(String path) {
		return _config.getBooleanList(path);
	}

	public List<Double> getDoubleList(String path) {
		return _config.getDoubleList(path);
	}

	public List<Float> getFloatList(String path) {
		return _config.getFloatList(path);
	}

	public List<Long> getLongList(String path) {
		return _config.getLongList(path);
	}

	public List<Byte> getByteList(String path) {
		return _config.getByteList(path);
	}

	public List<Character> getCharacterList(String path) {
		return _config.getCharacterList(path);
	}

	public List<Short> getShortList(String path) {
		return _config.getShortList(path);
	}

	public List<Map<?, ?>> getMapList(String path) {
		return _config.getMapList(path);
	}

	public Vector getVector(String path) {
		return _config.getVector(path);
	}

	public Vector getVector(String path, Vector def) {
		return _config.getVector(path, def);
	}

	public boolean isVector(String path) {
		return _config.isVector(path);
	}

	public OfflinePlayer getOfflinePlayer(String path) {
		return _config.getOfflinePlayer(path);
	}

	public OfflinePlayer getOfflinePlayer(String path, OfflinePlayer def) {
		return _config.getOfflinePlayer(path, def);
	}

	public boolean isOfflinePlayer(String path) {
		return _config.isOfflinePlayer(path);
	}

	public ItemStack getItemStack(String path) {
		return _config.getItemStack(path);
	}

	public ItemStack getItemStack(String path, ItemStack def) {
		return _config.getItemStack(path, def);
	}

	public boolean isItemStack(String path) {
		return _config.isItemStack(path);
	}

	public Color getColor(String path) {
		return _config.getColor(path);
	}

	public Color getColor(String path, Color def) {
		return _config.getColor(path, def);
	}

	public boolean isColor(String path) {
		return _config.isColor(path);
	}

	/**
	 * After an IOException the flag stays false, so the next flush or close tries the write again.
	 */
	public void flush() {
		if (!_saved) {
			try {
				_config.save(_file);
				_saved = true;
			} catch (IOException ex) {
				_saved = false;
				System.out.println("[PlayerInfo] ERROR Write " + _name);
			}
		}
	}

	/**
	 * The count is clamped at zero so extra close calls cannot push it negative. The flush runs
	 * after eviction, so pending changes still reach the file. A later getPlayerInfo then builds a
	 * new instance that reloads that file.
	 */
	public void close() {
		_open--;
		if (_open < 0) {
			_open = 0;
		}
		if (_open == 0 && (_pl == null || !_pl.isOnline())) {
			psi.remove(_name);
		}
		if (!_saved) {
			flush();
		}
	}

	/**
	 * Keyed by exact player name and shared by every static method; both getPlayerInfo overloads
	 * use the same key, so they return the same instance.
	 */
	private final static HashMap<String, PlayerInfo> psi = new HashMap<String, PlayerInfo>();

	public static PlayerInfo getPlayerInfo(String name) {
		// Null or empty names return null without touching the cache or the open count.
		if (name == null || "".equals(name)) {
			return null;
		}
		// The cache-size check runs before the lookup, so an oversized cache is swept before a new
		// entry is added.
		control();
		PlayerInfo pi = psi.get(name);
		if (pi != null) {
			pi._open++;
			return pi;
		}
		pi = new PlayerInfo(name);
		psi.put(name, pi);
		// Every handle that is returned is counted, a cached hit as well as a fresh entry.
		pi._open++;
		return pi;
	}

	public static PlayerInfo getPlayerInfo(Player pl) {
		if (pl == null) {
			return null;
		}
		control();
		PlayerInfo pi = psi.get(pl.getName());
		if (pi != null) {
			// Replaces the reference held by a cached entry, which may be null or an older Player
			// object if the entry was created by name.
			pi._pl = pl;
			pi._open++;
			return pi;
		}
		pi = new PlayerInfo(pl);
		psi.put(pl.getName(), pi);
		pi._open++;
		return pi;
	}

	/**
	 * Called on quit. close() lets go of the handle that the join opened, so an entry no one else
	 * holds is evicted.
	 */
	static void remove(Player pl) {
		if (pl == null) {
			return;
		}
		PlayerInfo pi = psi.get(pl.getName());
		if (pi == null) {
			return;
		}
		pi.close();
		// The sweep starts only once the cache is larger than the server's player limit. For
		// example, with a limit of 20, the sweep starts at 21 entries. Names are collected first
		// and removed afterwards so the HashMap is not changed while its values are being
		// iterated.
		if (psi.size() > Bukkit.getMaxPlayers()) {
			String[] names = new String[psi.size()];
			int count = 0;
			for (PlayerInfo pitmp : psi.values()) {
				if (pitmp._open <= 0 && (pitmp.getPlayer() == null || !pitmp.getPlayer().isOnline())) {
					names[count] = pitmp.getName();
					count++;
				}
			}
			for (int i = 0; i < count; i++) {
				psi.remove(names[i]);
			}
			control();
		}
	}

	private static void control() {
		// With a player limit of 20, a cache above 40 entries only logs. Above 80 entries, every
		// entry whose player is offline is dropped, whatever its open count.
		if (psi.size() > Bukkit.getMaxPlayers() * 2) {
			System.out.println("[PlayerInfo] ERROR NOT CALL CLOSE PlAYERINFO");
			if (psi.size() > Bukkit.getMaxPlayers() * 4) {
				System.out.println("[PlayerInfo] ERROR NOT CALL CLOSE PlAYERINFO CRITICAL");
				String[] names = new String[psi.size()];
				int count = 0;
				for (PlayerInfo pitmp : psi.values()) {
					if (pitmp.getPlayer() == null || !pitmp.getPlayer().isOnline()) {
						names[count] = pitmp.getName();
						count++;
					}
				}
				for (int i = 0; i < count; i++) {
					psi.remove(names[i]);
				}
			}
		}

	}

	/**Reset Variable*/
	static void init() {
		// Empties the cache so a fresh enable starts with no entries.
		psi.clear();
	}

}
