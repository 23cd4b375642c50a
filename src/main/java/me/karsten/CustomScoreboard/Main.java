/*
 * Keeps a per-player sidebar scoreboard of five configurable lines plus a title, with per-player
 * kill and death counts stored in the plugin's config file. onEnable seeds default line settings
 * and registers the class as its own event listener. The scoreboard command edits line text or
 * type in the config, and the join and death handlers create or raise the counts. Each change ends
 * in ScoreBoardUpdate, which rebuilds a whole scoreboard for one player from the config, so the
 * config is the shared state that every sidebar is built from.
 */
package me.karsten.CustomScoreboard;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The class is both the plugin entry point and the listener for join and death events; it has no
 * fields, so all state lives in getConfig().
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Runs once on plugin enable and registers defaults for the title and for Line1 to Line5, each
	 * line having a text and a "use" type of space, Kills or Deaths.
	 */
	@Override
	public void onEnable(){
		getConfig().addDefault("Scoreboard.title.text", "Scoreboard");
		getConfig().addDefault("Scoreboard.Line1.text", " ");
		getConfig().addDefault("Scoreboard.Line1.use", "space");
		getConfig().addDefault("Scoreboard.Line2.text", "Kills:");
		getConfig().addDefault("Scoreboard.Line2.use", "Kills");
		getConfig().addDefault("Scoreboard.Line3.text", "Deaths:");
		getConfig().addDefault("Scoreboard.Line3.use", "Deaths");
		getConfig().addDefault("Scoreboard.Line4.text", "");
		getConfig().addDefault("Scoreboard.Line4.use", "space");
		getConfig().addDefault("Scoreboard.Line5.text", "");
		getConfig().addDefault("Scoreboard.Line5.use", "space");
		// copyDefaults must be set before saveConfig so the defaults above are written into
		// config.yml; keys already in the file keep their saved values.
		getConfig().options().copyDefaults(true);
		// Registering this instance is what lets OnJoin and onDeath receive events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		saveConfig();
	}
	/**
	 * Handles /scoreboard with the subcommands setText, setType and help, matched
	 * case-insensitively. A sender without CustomScoreboard.command gets no reply, but the config
	 * is still saved. Returning true in every case keeps the server from printing the command's
	 * usage line.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if (cmd.getName().equalsIgnoreCase("scoreboard") && sender.hasPermission("CustomScoreboard.command")){
			if (args.length == 0){
				sender.sendMessage(ChatColor.GREEN + "Type /scoreboard help for the help page.");
			}
			else if (args[0].equalsIgnoreCase("setText")){
				// setText needs at least three arguments, either "setText title <text>" or
				// "setText Line <n> [text]".
				if (args.length < 3){
					sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
				}
				else{
					if (args[1].equalsIgnoreCase("title")){
						// Only args[2] is stored, so a title is a single word and any further
						// arguments are ignored. Every online player's board is rebuilt so the
						// change shows at once.
						getConfig().set("Scoreboard.title.text", args[2]);
						for (Player p : Bukkit.getOnlinePlayers()){
							ScoreBoardUpdate(p);
						}
					}
					else{
						if (args[1].equalsIgnoreCase("Line")){
							// Accepts "setText Line <n>" with three arguments or "setText Line <n>
							// <text>" with four. Text containing spaces splits into more arguments
							// and gets the usage message, so line text is one word.
							if (args.length > 2 && args.length < 5){
								if (args[2].equalsIgnoreCase("1")){
									if (args.length == 4){
										getConfig().set("Scoreboard.Line1.text", args[3]);
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else if (args.length == 3){
										// Without text, the line is set to a single space, which
										// blanks it while keeping a non-empty entry name.
										getConfig().set("Scoreboard.Line1.text", " ");
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else{
										sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
									}
								}
								else if (args[2].equalsIgnoreCase("2")){
									if (args.length == 4){
										getConfig().set("Scoreboard.Line2.text", args[3]);
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else if (args.length == 3){
										getConfig().set("Scoreboard.Line2.text", " ");
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else{
										sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
									}
								}
								else if (args[2].equalsIgnoreCase("3")){
									if (args.length == 4){
										getConfig().set("Scoreboard.Line3.text", args[3]);
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else if (args.length == 3){
										getConfig().set("Scoreboard.Line3.text", " ");
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else{
										sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
									}
								}
								else if (args[2].equalsIgnoreCase("4")){
									if (args.length == 4){
										getConfig().set("Scoreboard.Line4.text", args[3]);
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else if (args.length == 3){
										sender.sendMessage("yolo");
										getConfig().set("Scoreboard.Line4.text", " ");
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else{
										sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
									}
								}
								else if (args[2].equalsIgnoreCase("5")){
									if (args.length == 4){
										getConfig().set("Scoreboard.Line5.text", args[3]);
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else if (args.length == 3){
										getConfig().set("Scoreboard.Line5.text", " ");
										for (Player p : Bukkit.getOnlinePlayers()){
											ScoreBoardUpdate(p);
										}
									}
									else{
										sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
									}
								}
								else{
									// Any line number other than the strings 1 to 5 ends here,
									// including "01", because the match is on the string and not
									// on a parsed number.
									sender.sendMessage(ChatColor.DARK_RED + "There are only 5 Lines!");
								}
							}
							else{
								sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <text>");
							}
						}
					}
				}
			}
			else if (args[0].equalsIgnoreCase("setType")){
				// setType needs exactly "setType Line <n> <type>".
				if (args.length == 4){
					// The type is checked case-insensitively and stored as typed. ScoreBoardUpdate
					// also compares case-insensitively, so "KILLS" and "Kills" behave the same.
					if (!args[3].equalsIgnoreCase("kills") && !args[3].equalsIgnoreCase("deaths") && !args[3].equalsIgnoreCase("space")){
						sender.sendMessage(ChatColor.RED + "Choose from: kills, deaths, space");
					}
					else{
						if (args[1].equalsIgnoreCase("Line")){
							if (args[2].equalsIgnoreCase("1")){
								getConfig().set("Scoreboard.Line1.use", args[3]);
								for (Player p : Bukkit.getOnlinePlayers()){
									ScoreBoardUpdate(p);
								}
							}
							else if (args[2].equalsIgnoreCase("2")){
								getConfig().set("Scoreboard.Line2.use", args[3]);
								for (Player p : Bukkit.getOnlinePlayers()){
									ScoreBoardUpdate(p);
								}
							}
							else if (args[2].equalsIgnoreCase("3")){
								getConfig().set("Scoreboard.Line3.use", args[3]);
								for (Player p : Bukkit.getOnlinePlayers()){
									ScoreBoardUpdate(p);
								}
							}
							else if (args[2].equalsIgnoreCase("4")){
								getConfig().set("Scoreboard.Line4.use", args[3]);
								for (Player p : Bukkit.getOnlinePlayers()){
									ScoreBoardUpdate(p);
								}
							}
							else if (args[2].equalsIgnoreCase("5")){
								getConfig().set("Scoreboard.Line5.use", args[3]);
								for (Player p : Bukkit.getOnlinePlayers()){
									ScoreBoardUpdate(p);
								}
							}
							else{
								sender.sendMessage(ChatColor.DARK_RED + "There are only 5 Lines!");
							}
						}
						else{
							sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setText Line <line> <type>");
						}
					}
				}
				else{
					sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setType Line <line> <type>");
				}
			}
			else if (args[0].equalsIgnoreCase("help")){
				sender.sendMessage(ChatColor.GREEN + "=====================================================");
				sender.sendMessage(ChatColor.GREEN + "/scoreboard setText line <line> <text>" + ChatColor.RED + "\n- Sets the text on a line on the scoreboard");
				sender.sendMessage(ChatColor.GREEN + "/scoreboard setType line <line> <text>" + ChatColor.RED + "\n- Sets the type of a line on the scoreboard");
				sender.sendMessage(ChatColor.GREEN + "=====================================================");
			}
			else{
				sender.sendMessage(ChatColor.DARK_RED + "Usage: /scoreboard setType Line <line> <type>");
			}

		}
		// Persists to disk any config edit made by the branches above.
		saveConfig();
		return true;
	}


	/**
	 * On join, registers zero kill and death defaults under the player's name, so counts are keyed
	 * by name, then shows the board. Saved counts are kept, because addDefault only supplies
	 * values for paths that are missing.
	 */
	@EventHandler
	public void OnJoin(PlayerJoinEvent e){
		getConfig().addDefault("Players."+ e.getPlayer().getName()+".kills", 0);
		getConfig().addDefault("Players."+ e.getPlayer().getName()+".deaths", 0);
		saveConfig();
		ScoreBoardUpdate(e.getPlayer());
	}
	public void ScoreBoardUpdate(Player p){
		// Saving first means counts changed in onDeath reach disk, since onDeath never calls
		// saveConfig itself.
		saveConfig();
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard scoreboard = manager.getNewScoreboard();
		// The game never changes a dummy objective on its own, so the only scores are the ones set
		// below.
		final Objective obj = scoreboard.registerNewObjective("Board", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(ChatColor.WHITE + "§l" + getConfig().getString("Scoreboard.title.text"));

		if (getConfig().getString("Scoreboard.Line1.use").equalsIgnoreCase("space")){
			// Entries are keyed by their text, so two lines that render identically share one
			// entry and the later setScore wins. With the defaults, Line4 and Line5 both render as
			// blue bold plus one space and end as a single entry at score 0.
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line1.text") + " ");
			space.setScore(4);
		}
		else if (getConfig().getString("Scoreboard.Line1.use").equalsIgnoreCase("kills")){
			// getInt returns 0 when the path is missing. For example, text "Kills:" with 3 kills
			// gives red bold "Kills: " followed by a gold "3".
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line1.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".kills"));
			space.setScore(4);
		}
		else if (getConfig().getString("Scoreboard.Line1.use").equalsIgnoreCase("deaths")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line1.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".deaths"));
			space.setScore(4);
		}
		else{
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line1.text") + " ");
			space.setScore(4);
		}
		if (getConfig().getString("Scoreboard.Line2.use").equalsIgnoreCase("space")){
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line2.text") + " ");
			space.setScore(3);
		}
		else if (getConfig().getString("Scoreboard.Line2.use").equalsIgnoreCase("kills")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line2.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".kills"));
			space.setScore(3);
		}
		else if (getConfig().getString("Scoreboard.Line2.use").equalsIgnoreCase("deaths")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line2.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".deaths"));
			space.setScore(3);
		}
		else{
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line2.text") + " ");
			space.setScore(3);
		}
		if (getConfig().getString("Scoreboard.Line3.use").equalsIgnoreCase("space")){
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line3.text") + " ");
			space.setScore(2);
		}
		else if (getConfig().getString("Scoreboard.Line3.use").equalsIgnoreCase("kills")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line3.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".kills"));
			space.setScore(2);
		}
		else if (getConfig().getString("Scoreboard.Line3.use").equalsIgnoreCase("deaths")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line3.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".deaths"));
			space.setScore(2);
		}
		else{
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line3.text") + " ");
			space.setScore(2);
		}
		if (getConfig().getString("Scoreboard.Line4.use").equalsIgnoreCase("space")){
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line4.text") + " ");
			space.setScore(1);
		}
		else if (getConfig().getString("Scoreboard.Line4.use").equalsIgnoreCase("kills")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line4.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".kills"));
			space.setScore(1);
		}
		else if (getConfig().getString("Scoreboard.Line4.use").equalsIgnoreCase("deaths")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line4.text") + " " + ChatColor.GOLD + getConfig().getInt("Players."+p.getName()+".deaths"));
			space.setScore(1);
		}
		else{
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line4.text") + " ");
			space.setScore(1);
		}
		if (getConfig().getString("Scoreboard.Line5.use").equalsIgnoreCase("space")){
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line5.text") + " ");
			space.setScore(0);
		}
		else if (getConfig().getString("Scoreboard.Line5.use").equalsIgnoreCase("kills")){
			// In Line5 the gold code comes before the separating space rather than after it, so
			// the entry string differs from the other lines while reading the same on screen.
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line5.text") + ChatColor.GOLD + " " +getConfig().getInt("Players."+p.getName()+".kills"));
			space.setScore(0);
		}
		else if (getConfig().getString("Scoreboard.Line5.use").equalsIgnoreCase("deaths")){
			Score space = obj.getScore(ChatColor.RED + "§l" + getConfig().getString("Scoreboard.Line5.text") + ChatColor.GOLD + " " + getConfig().getInt("Players."+p.getName()+".deaths"));
			space.setScore(0);
		}
		else{
			Score space = obj.getScore(ChatColor.BLUE + "§l" + getConfig().getString("Scoreboard.Line5.text") + " ");
			space.setScore(0);
		}
		// setScoreboard puts the newly built board in place of the player's previous one.
		p.setScoreboard(scoreboard);
	}
	/**
	 * Counts only deaths that have a player killer. The victim's deaths and the killer's kills
	 * each rise by one, read through getInt so that a missing entry starts from 0. Only these two
	 * boards are rebuilt, since each board shows only its own player's counts.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e){

		if ((e.getEntity() instanceof Player) && (e.getEntity().getKiller() instanceof Player)){
			Player killer = e.getEntity().getKiller();
			Player p = e.getEntity();
			getConfig().set("Players." + p.getName() + ".deaths", getConfig().getInt("Players." + p.getName() + ".deaths") + 1);
			getConfig().set("Players." + killer.getName() + ".kills", getConfig().getInt("Players." + killer.getName() + ".kills") + 1);
			// Rebuilding the killer's board also saves the config, so both increments are on disk
			// before the victim's board is built.
			ScoreBoardUpdate(killer);
			killer.sendMessage(ChatColor.GREEN + "You killed " + p.getName());
			ScoreBoardUpdate(p);
		}
	}

}
