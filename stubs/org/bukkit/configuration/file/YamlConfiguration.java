/** Stand-in for the Bukkit server API, not the real one: values under dotted paths, kept in YAML by SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<String, Object> _map = new LinkedHashMap<String, Object>();

	/**
	 * A file that can't be read gives an empty config and a printed error.
	 */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Object data = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			// A top level that is not a map quietly gives an empty config here, where Bukkit logs
			// an InvalidConfigurationException.
			if (data instanceof Map) {
				config._map = (Map<String, Object>) data;
			}
		} catch (Exception ex) {
			// This stub prints an error for a missing file too. Bukkit ignores a
			// FileNotFoundException and logs other failures through its logger.
			System.out.println("[YamlConfiguration] ERROR Read " + file + ": " + ex);
		}
		return config;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(_map).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A null value removes the path.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = _map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value);
		}
	}

	public Object get(String path) {
		return get(path, null);
	}

	/**
	 * Nested values here are plain maps. Bukkit returns a ConfigurationSection for a path that
	 * holds a section.
	 */
	public Object get(String path, Object def) {
		Object value = _map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return def;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value == null ? def : value;
	}

	/**
	 * The value as the type, with any number converted to the asked number type, or null.
	 */
	private static Object as(Object value, Class<?> type) {
		if (value instanceof Number) {
			Number number = (Number) value;
			for (Object converted : new Object[] { number.intValue(), number.longValue(), number.doubleValue(),
					number.floatValue(), number.shortValue(), number.byteValue() }) {
				if (type.isInstance(converted)) {
					return converted;
				}
			}
		}
		return type.isInstance(value) ? value : null;
	}

	private <T> T get(String path, Class<T> type, T def) {
		Object value = as(get(path), type);
		return value == null ? def : type.cast(value);
	}

	/**
	 * The list getters here keep only elements already of the type, with numbers converted between
	 * number types. Bukkit's also parse strings, and its getStringList turns numbers and booleans
	 * into text.
	 */
	private <T> List<T> list(String path, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Object value : getList(path, list)) {
			Object element = as(value, type);
			if (element != null) {
				list.add(type.cast(element));
			}
		}
		return list;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		return get(path, Integer.class, def);
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path, Boolean.class, def);
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public double getDouble(String path) {
		return getDouble(path, 0);
	}

	public double getDouble(String path, double def) {
		return get(path, Double.class, def);
	}

	public boolean isDouble(String path) {
		return get(path) instanceof Double;
	}

	public long getLong(String path) {
		return getLong(path, 0);
	}

	public long getLong(String path, long def) {
		return get(path, Long.class, def);
	}

	public boolean isLong(String path) {
		return get(path) instanceof Long;
	}

	public List<?> getList(String path) {
		return getList(path, null);
	}

	public List<?> getList(String path, List<?> def) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : def;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	public List<String> getStringList(String path) {
		return list(path, String.class);
	}

	public List<Integer> getIntegerList(String path) {
		return list(path, Integer.class);
	}

	public List<Boolean> getBooleanList(String path) {
		return list(path, Boolean.class);
	}

	public List<Double> getDoubleList(String path) {
		return list(path, Double.class);
	}

	public List<Float> getFloatList(String path) {
		return list(path, Float.class);
	}

	public List<Long> getLongList(String path) {
		return list(path, Long.class);
	}

	public List<Byte> getByteList(String path) {
		return list(path, Byte.class);
	}

	public List<Character> getCharacterList(String path) {
		return list(path, Character.class);
	}

	public List<Short> getShortList(String path) {
		return list(path, Short.class);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map<?, ?>> getMapList(String path) {
		return (List) list(path, Map.class);
	}

	public Vector getVector(String path) {
		return getVector(path, null);
	}

	public Vector getVector(String path, Vector def) {
		return get(path, Vector.class, def);
	}

	public boolean isVector(String path) {
		return get(path) instanceof Vector;
	}

	public OfflinePlayer getOfflinePlayer(String path) {
		return getOfflinePlayer(path, null);
	}

	public OfflinePlayer getOfflinePlayer(String path, OfflinePlayer def) {
		return get(path, OfflinePlayer.class, def);
	}

	public boolean isOfflinePlayer(String path) {
		return get(path) instanceof OfflinePlayer;
	}

	public ItemStack getItemStack(String path) {
		return getItemStack(path, null);
	}

	public ItemStack getItemStack(String path, ItemStack def) {
		return get(path, ItemStack.class, def);
	}

	public boolean isItemStack(String path) {
		return get(path) instanceof ItemStack;
	}

	public Color getColor(String path) {
		return getColor(path, null);
	}

	public Color getColor(String path, Color def) {
		return get(path, Color.class, def);
	}

	public boolean isColor(String path) {
		return get(path) instanceof Color;
	}
}
