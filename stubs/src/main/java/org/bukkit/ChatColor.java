// Stand-in for Bukkit's ChatColor: each colour prints as § and its code.
package org.bukkit;

public enum ChatColor{
	GREEN('a'), DARK_RED('4'), RED('c'), WHITE('f'), BLUE('9'), GOLD('6');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "§" + code;
	}
}
