// Stand-in for Bukkit's JavaPlugin: a plugin's base class, with its config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin{

	private File dataFolder;
	private YamlConfiguration config;

	public void setDataFolder(File dataFolder){
		this.dataFolder = dataFolder;
	}
	public void onEnable(){
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		return false;
	}
	public YamlConfiguration getConfig(){
		if (config == null){
			// There are no jar config.yml defaults, unlike Bukkit.
			config = new YamlConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}
	public void saveConfig(){
		getConfig().save();
	}
}
