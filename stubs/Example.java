/** Example, not part of the plug-in: the stand-in server loads PlayerInfo and each player on the command line joins once. */
import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import mw.playerinfo.PlayerInfo;

public class Example {

	public static void main(String[] args) throws Exception {
		Server server = new Server(20);
		JavaPlugin plugin = server.loadPlugin(new File("plugins"));
		for (String name : args) {
			Player pl = server.join(name);
			// As another plug-in would: open the player's entry, count a visit, close it.
			PlayerInfo pi = PlayerInfo.getPlayerInfo(pl);
			pi.set("visits", pi.getInt("visits") + 1);
			System.out.println(name + " visits: " + pi.getInt("visits"));
			pi.close();
			server.quit(pl);
		}
		plugin.onDisable();
	}
}
