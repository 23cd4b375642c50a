// Stand-in for a Minecraft server: loads the plugin that plugin.yml names and is driven from a console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

public class Server{

	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender(){
		@Override
		public void sendMessage(String message){
			print(message);
		}
		@Override
		public boolean hasPermission(String permission){
			return true;
		}
	};

	public Server(File folder, PrintStream out) throws ReflectiveOperationException{
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		print("Enabled " + description.get("name") + "; type join, op, die, board, /command, NAME /command or stop");
	}
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	public void print(String message){
		out.println(message.replaceAll("§.", ""));
	}
	private Player player(String name){
		if (!players.containsKey(name)){
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}
	public boolean run(String line){
		String[] words = line.trim().split(" +");
		try{
			if (words[0].equals("stop")){
				return false;
			}
			else if (words[0].startsWith("/")){
				command(console, words);
			}
			else if (words.length > 1 && words[1].startsWith("/")){
				command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
			}
			else if (words[0].equals("join")){
				players.put(words[1], new Player(words[1]));
				pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
			}
			else if (words[0].equals("op")){
				player(words[1]).setOp(true);
			}
			else if (words[0].equals("die")){
				player(words[1]).setKiller(words.length > 2 ? player(words[2]) : null);
				pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
			}
			else if (words[0].equals("board")){
				print(player(words[1]).getScoreboard().getObjective(DisplaySlot.SIDEBAR).toString());
			}
			else{
				print("Unknown line; type join, op, die, board, /command, NAME /command or stop");
			}
		}
		catch (Exception e){
			print("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
		return true;
	}
	private void command(CommandSender sender, String[] words){
		String label = words[0].substring(1);
		if (commands.containsKey(label)){
			// The return value of onCommand is ignored here, unlike Bukkit, which sends the
			// command's usage from plugin.yml to the sender when onCommand returns false.
			plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
		}
		else{
			sender.sendMessage("Unknown command: /" + label);
		}
	}
	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("."), System.out);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line = console.readLine();
		while (line != null && server.run(line)){
			line = console.readLine();
		}
	}
}
