// Stand-in for Bukkit's Objective: a titled list of entries, one per text, each with a score.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective{

	private final Map<String, Score> scores = new LinkedHashMap<>();
	private DisplaySlot displaySlot;
	private String displayName;

	public DisplaySlot getDisplaySlot(){
		return displaySlot;
	}
	public void setDisplaySlot(DisplaySlot displaySlot){
		this.displaySlot = displaySlot;
	}
	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}
	public Score getScore(String entry){
		// A score that is only read still shows as 0, unlike Bukkit.
		return scores.computeIfAbsent(entry, key -> new Score());
	}
	@Override
	public String toString(){
		StringBuilder board = new StringBuilder(displayName);
		scores.entrySet().stream().sorted((a, b) -> b.getValue().getScore() - a.getValue().getScore())
			.forEach(entry -> board.append("\n").append(entry.getValue().getScore()).append(" ").append(entry.getKey()));
		return board.toString();
	}
}
