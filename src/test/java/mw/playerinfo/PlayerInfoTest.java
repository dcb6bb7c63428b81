/*
 * Tests the PlayerInfo cache through the test Server. Each test loads the plug-in into a fresh
 * temporary plugins folder, which starts an empty cache. It then reads the YAML files back to
 * check when values reach disk, when entries are kept or dropped, and how entries follow players
 * who join and quit.
 */
package mw.playerinfo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs PlayerInfo as the stand-in server loads it from plugin.yml.
 */
class PlayerInfoTest {

	@TempDir
	File _plugins;

	/**
	 * The YAML file the tests expect for a player name, under the plug-in's data folder.
	 */
	private File file(String name) {
		return new File(_plugins, "PlayerInfo/PlayerInfo/" + name + ".yml");
	}

	private void write(String name, String yaml) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), yaml.getBytes("UTF-8"));
	}

	@Test
	void enableClearsCacheAndJoinLoadsTheFile() throws Exception {
		Server server = new Server(10);
		server.loadPlugin(_plugins);
		write("alice", "visits: 3\n");
		Player alice = server.join("alice");
		// Deleting the file after the join proves the 3 below comes from what the join loaded. It
		// also leaves the reload with no file, so visits reads as the default 0.
		file("alice").delete();
		PlayerInfo pi = PlayerInfo.getPlayerInfo("alice");
		assertSame(alice, pi.getPlayer());
		assertEquals(3, pi.getInt("visits"));
		server.loadPlugin(_plugins);
		assertEquals(0, PlayerInfo.getPlayerInfo("alice").getInt("visits"));
	}

	@Test
	void setWritesAtOnce() throws Exception {
		new Server(10).loadPlugin(_plugins);
		PlayerInfo.getPlayerInfo("bob").set("home.world", "nether");
		// The second load starts with an empty cache, so the value can only come from the file
		// that set wrote.
		new Server(10).loadPlugin(_plugins);
		assertEquals("nether", PlayerInfo.getPlayerInfo("bob").getString("home.world"));
	}

	@Test
	void setNotSaveWaitsForFlushOrClose() throws Exception {
		new Server(10).loadPlugin(_plugins);
		PlayerInfo pi = PlayerInfo.getPlayerInfo("carol");
		pi.setNotSave("a", 1);
		assertFalse(file("carol").exists());
		pi.flush();
		pi.setNotSave("b", 2);
		// Only the value set before flush is on disk; b stays in memory until close.
		assertEquals(1, YamlConfiguration.loadConfiguration(file("carol")).getInt("a"));
		assertFalse(YamlConfiguration.loadConfiguration(file("carol")).isInt("b"));
		pi.close();
		assertEquals(2, YamlConfiguration.loadConfiguration(file("carol")).getInt("b"));
	}

	@Test
	void failedWriteIsRetried() throws Exception {
		new Server(10).loadPlugin(_plugins);
		File folder = file("dave").getParentFile();
		folder.getParentFile().mkdirs();
		// A plain file where the player folder belongs makes the write by set fail. Once it is
		// deleted, close must write the value.
		folder.createNewFile();
		PlayerInfo pi = PlayerInfo.getPlayerInfo("dave");
		pi.set("a", 1);
		folder.delete();
		pi.close();
		assertEquals(1, YamlConfiguration.loadConfiguration(file("dave")).getInt("a"));
	}

	@Test
	void offlinePlayerOpenedByName() throws Exception {
		Server server = new Server(10);
		server.loadPlugin(_plugins);
		write("erin", "visits: 7\n");
		// A player whose name only starts with the asked name must not be taken for it.
		server.join("erina");
		PlayerInfo pi = PlayerInfo.getPlayerInfo("erin");
		assertNull(pi.getPlayer());
		assertEquals(7, pi.getInt("visits"));
		assertSame(server.join("erin"), pi.getPlayer());
	}

	@Test
	void nullOrEmptyNameGivesNull() throws Exception {
		new Server(10).loadPlugin(_plugins);
		assertNull(PlayerInfo.getPlayerInfo((String) null));
		assertNull(PlayerInfo.getPlayerInfo(""));
		assertNull(PlayerInfo.getPlayerInfo((Player) null));
	}

	@Test
	void quitLetsTheJoinsEntryGo() throws Exception {
		Server server = new Server(2);
		server.loadPlugin(_plugins);
		server.quit(server.join("gina"));
		assertNull(PlayerInfo.getPlayerInfo("gina").getPlayer());
	}

	@Test
	void entryStaysUntilTheLastHandleCloses() throws Exception {
		new Server(10).loadPlugin(_plugins);
		PlayerInfo first = PlayerInfo.getPlayerInfo("frank");
		PlayerInfo second = PlayerInfo.getPlayerInfo("frank");
		// Each open needs its own close. After one of three closes the cached object stays, and
		// only after the third does a new one come back.
		first.close();
		PlayerInfo third = PlayerInfo.getPlayerInfo("frank");
		assertSame(second, third);
		third.close();
		second.close();
		assertNotSame(first, PlayerInfo.getPlayerInfo("frank"));
	}

	@Test
	void leakGuardDropsOfflineEntries() throws Exception {
		// The limit is one player, and one is already online. Six offline entries opened without
		// close make the first one get dropped.
		Server server = new Server(1);
		server.join("bob");
		server.loadPlugin(_plugins);
		PlayerInfo first = PlayerInfo.getPlayerInfo("p0");
		for (int i = 1; i < 6; i++) {
			PlayerInfo.getPlayerInfo("p" + i);
		}
		assertNotSame(first, PlayerInfo.getPlayerInfo("p0"));
	}
}
