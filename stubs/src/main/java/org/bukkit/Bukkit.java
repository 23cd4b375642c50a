// Stand-in for the Bukkit API's entry point: it hands out the running stand-in server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit{

	/**
	 * Each Server replaces this, but Bukkit sets it once.
	 */
	static Server server;

	public static Server getServer(){
		return server;
	}
	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}
	public static ScoreboardManager getScoreboardManager(){
		return new ScoreboardManager();
	}
}
