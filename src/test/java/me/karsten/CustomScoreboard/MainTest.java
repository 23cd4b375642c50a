/*
 * Drives the CustomScoreboard plugin end to end through Server, feeding it console lines such as
 * join, die, op, board and /scoreboard commands, then comparing what it prints and what it saves.
 * Each test gets a new temporary folder and a new Server, whose output all goes into one byte
 * buffer that run clears before each batch of lines. config reads config.yml again from disk, so
 * the assertions check the saved file, not the plugin's memory. keptAfterRestart builds a second
 * Server over the same folder to check that data survives.
 */
package me.karsten.CustomScoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest{

	@TempDir
	File folder;
	/**
	 * Shared by every Server a test creates, including the second one in keptAfterRestart, so
	 * output from both lands in the same buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception{
		// The Server loads and enables the plugin named in plugin.yml with this test's folder as
		// root, so each test starts with no config.yml; autoflush sends each printed line straight
		// into out.
		server = new Server(folder, new PrintStream(out, true));
	}
	private String run(String... lines){
		// Clearing first makes the result hold only these lines' output, which also drops the
		// Enabled line the constructor printed.
		out.reset();
		for (String line : lines){
			server.run(line);
		}
		return out.toString();
	}
	private String config(String path){
		// A new YamlConfiguration reads the file as it is now; a path that was never saved gives
		// null.
		return new YamlConfiguration(new File(folder, "plugins/CustomScoreboard/config.yml")).getString(path);
	}

	@Test
	void enableWritesTheDefaults(){
		// Entries come in pairs of path and expected value, which is why the loop steps by 2.
		String[] expected = {"title.text", "Scoreboard", "Line1.text", " ", "Line1.use", "space", "Line2.text", "Kills:", "Line2.use", "Kills",
			"Line3.text", "Deaths:", "Line3.use", "Deaths", "Line4.text", "", "Line4.use", "space", "Line5.text", "", "Line5.use", "space"};
		for (int i = 0; i < expected.length; i += 2){
			assertEquals(expected[i + 1], config("Scoreboard." + expected[i]));
		}
	}
	@Test
	void joinGivesCountsAndSidebar(){
		// board prints the sidebar title, then one score-and-entry row per entry, highest score
		// first; print adds the final newline.
		assertEquals("Scoreboard\n4   \n3 Kills: 0\n2 Deaths: 0\n0  \n", run("join Alex", "board Alex"));
		assertEquals("0", config("Players.Alex.kills"));
		assertEquals("0", config("Players.Alex.deaths"));
	}
	@Test
	void pvpKillCountsForBoth(){
		// Bob dies with Alex as killer; the message goes to Alex, so Player prefixes it with
		// [Alex].
		assertEquals("[Alex] You killed Bob\n", run("join Alex", "join Bob", "die Bob Alex"));
		assertEquals("Scoreboard\n4   \n3 Kills: 1\n2 Deaths: 0\n0  \n", run("board Alex"));
		assertEquals("Scoreboard\n4   \n3 Kills: 0\n2 Deaths: 1\n0  \n", run("board Bob"));
		assertEquals("1", config("Players.Alex.kills"));
		assertEquals("1", config("Players.Bob.deaths"));
	}
	@Test
	void deathWithoutKillerCountsNothing(){
		// With no third word there is no killer, so nothing is printed and Alex's deaths stay 0.
		assertEquals("", run("join Alex", "die Alex"));
		assertEquals("0", config("Players.Alex.deaths"));
	}
	@Test
	void hintAndHelp(){
		assertEquals("Type /scoreboard help for the help page.\n", run("/scoreboard"));
		assertTrue(run("/scoreboard help").contains("/scoreboard setType line <line> <text>\n- Sets the type of a line on the scoreboard"));
	}
	@Test
	void setTextShowsAtOnce(){
		// The commands come from the console, which holds every permission, and both boards change
		// without anyone joining again.
		run("join Alex", "join Bob", "/scoreboard setText title Arena", "/scoreboard setText Line 2 Frags:");
		assertEquals("Arena\n4   \n3 Frags: 0\n2 Deaths: 0\n0  \n", run("board Alex"));
		assertEquals("Arena", config("Scoreboard.title.text"));
		assertEquals("Arena\n4   \n3 Frags: 0\n2 Deaths: 0\n0  \n", run("board Bob"));
	}
	@Test
	void setTextErrors(){
		String usage = "Usage: /scoreboard setText Line <line> <text>\n";
		assertEquals(usage, run("/scoreboard setText Line"));
		// The text must be a single word, so two words after the line number give the usage
		// message.
		assertEquals(usage, run("/scoreboard setText Line 1 a b"));
		assertEquals("There are only 5 Lines!\n", run("/scoreboard setText Line 6 a"));
		// With no text given, the line is saved as a single space, as the next assertion shows.
		run("/scoreboard setText Line 2");
		assertEquals(" ", config("Scoreboard.Line2.text"));
	}
	@Test
	void setTypeShowsAtOnce(){
		run("join Alex", "join Bob", "die Alex Bob", "/scoreboard setType Line 2 deaths");
		assertEquals("Scoreboard\n4   \n3 Kills: 1\n2 Deaths: 1\n0  \n", run("board Alex"));
		assertEquals("deaths", config("Scoreboard.Line2.use"));
	}
	@Test
	void setTypeErrors(){
		assertEquals("Choose from: kills, deaths, space\n", run("/scoreboard setType Line 1 gold"));
		assertEquals("There are only 5 Lines!\n", run("/scoreboard setType Line 6 kills"));
		assertEquals("Usage: /scoreboard setType Line <line> <type>\n", run("/scoreboard setType Line 1"));
		// A subcommand the plugin does not know gets the setType usage message.
		assertEquals("Usage: /scoreboard setType Line <line> <type>\n", run("/scoreboard reset"));
		assertEquals("space", config("Scoreboard.Line1.use"));
	}
	@Test
	void commandNeedsPermission(){
		// A player who is not op gets no output at all and the title is left unchanged.
		assertEquals("", run("join Alex", "Alex /scoreboard setText title Arena"));
		assertEquals("Scoreboard", config("Scoreboard.title.text"));
		run("op Alex", "Alex /scoreboard setText title Arena");
		assertEquals("Arena", config("Scoreboard.title.text"));
	}
	@Test
	void keptAfterRestart() throws Exception{
		run("join Alex", "join Bob", "die Bob Alex", "/scoreboard setText title Arena", "/scoreboard setType Line 1 kills", "stop");
		// stop only makes run return false, so the data must already be on disk when the second
		// Server enables a new plugin over the same folder.
		server = new Server(folder, new PrintStream(out, true));
		assertEquals("Arena\n4   1\n3 Kills: 1\n2 Deaths: 0\n0  \n", run("join Alex", "board Alex"));
		assertEquals("1", config("Players.Bob.deaths"));
	}
}
