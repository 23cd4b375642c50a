// Stand-in for Bukkit's Player: an online player of the stand-in server; an operator has every permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender{

	private final String name;
	private boolean op;
	private Player killer;
	private Scoreboard scoreboard;

	public Player(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public Player getKiller(){
		return killer;
	}
	public void setKiller(Player killer){
		this.killer = killer;
	}
	public void setOp(boolean op){
		this.op = op;
	}
	public Scoreboard getScoreboard(){
		return scoreboard;
	}
	public void setScoreboard(Scoreboard scoreboard){
		this.scoreboard = scoreboard;
	}
	@Override
	public void sendMessage(String message){
		Bukkit.getServer().print("[" + name + "] " + message);
	}
	@Override
	public boolean hasPermission(String permission){
		// The permission name is ignored and the op flag decides, unlike Bukkit's permission
		// system.
		return op;
	}
}
