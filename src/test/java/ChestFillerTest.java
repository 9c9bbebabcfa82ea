/*
 * Each test writes chest configs into a fresh server folder and starts the stub Server on the
 * first call to type. It then plays console lines and compares what was printed since the previous
 * call. Configs written after that first call are seen only after /cf reload, as one test checks.
 * Timing rests on the stub's 20 ticks a second, so "wait 0.05" is one tick and "wait 2" is 40.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays console lines on the stand-in server with ChestFiller loaded as plugin.yml names it.
 */
class ChestFillerTest {

	/**
	 * Amount 2 with a level 3 enchantment; SWORDS is the line that show prints for this item in
	 * slot 0.
	 */
	private static final String SWORD_ITEM = "sword: {id: 276, chance: 1, amount: 2, enchantments: {DAMAGE_ALL: 3}}";
	private static final String SWORDS = "slot 0: DIAMOND_SWORD x 2 {DAMAGE_ALL=3}\n";
	/**
	 * Tests append the amount they expect, such as "2\n".
	 */
	private static final String BREAD = "slot 0: BREAD x ";

	/**
	 * JUnit gives each test an empty folder, which serves as the server's root.
	 */
	@TempDir
	File folder;
	/**
	 * The PrintStream built in type flushes on each println, so every printed line reaches this
	 * buffer at once.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/**
	 * Writes a chest config that fills every 2 seconds.
	 */
	private void config(String name, boolean autoRefill, boolean emptyOnTrigger, int playersRequired, String item) throws IOException {
		// This is the folder whose files the plugin lists, as firstStartWritesTheExampleConfig
		// shows with default.yml.
		File file = new File(this.folder, "plugins/ChestFiller/ChestConfigs/" + name + ".yml");
		// The temporary folder starts empty, so the nested folders must be made before the write.
		file.getParentFile().mkdirs();
		// Time 2 with randomness 0 makes every timed fill exactly 40 ticks after the last one.
		Files.writeString(file.toPath(), "autorefill: " + autoRefill + "\ntime: 2\nrandomness: 0\nempty_on_trigger: " + emptyOnTrigger
				+ "\nmessage: Filled\nplayers_required: " + playersRequired + "\nitems:\n  " + item + "\n");
	}

	private void timedConfig(String name) throws IOException {
		// A players_required of 1 is met by the stub's single online player.
		this.config(name, false, false, 1, SWORD_ITEM);
	}

	/**
	 * Starts the server on the first call, then plays the lines.
	 * @return What was printed since the last call.
	 */
	private String type(String... lines) {
		// Starting lazily lets a test write its config files before the plugin is enabled.
		if (this.server == null) {
			this.server = new Server(this.folder, new PrintStream(this.out, true, StandardCharsets.UTF_8));
			this.server.enablePlugin();
		}
		for (String line : lines)
			this.server.console(line);
		String typed = this.out.toString(StandardCharsets.UTF_8);
		// Emptying the buffer makes the next call return only its own output.
		this.out.reset();
		return typed;
	}

	@Test
	void firstStartWritesTheExampleConfig() {
		// Calling type with no lines only starts the server and collects the start-up messages.
		assertTrue(this.type().contains("ChestFiller enabled!"));
		assertTrue(new File(this.folder, "plugins/ChestFiller/ChestConfigs/default.yml").exists());
		assertEquals("[to Steve] §eAvailable configs: default\n", this.type("/cf configlist"));
	}

	@Test
	void aConfigWithAnErrorIsLoggedAndTheOthersStillLoad() throws IOException {
		this.timedConfig("timed");
		this.config("broken", false, false, 1, "sword: {id: 276, chance: 1, amount: ten}");
		// A file without .yml and an empty .yml file must both be left out of the list along with
		// broken.
		new File(this.folder, "plugins/ChestFiller/ChestConfigs/notes").createNewFile();
		new File(this.folder, "plugins/ChestFiller/ChestConfigs/empty.yml").createNewFile();
		assertTrue(this.type().contains("broken.yml contains syntax errors: \nInvalid config file broken.yml. The value of amount in sword should be a natural number."));
		assertEquals("[to Steve] §eAvailable configs: timed\n", this.type("/cf configlist"));
	}

	@Test
	void helpListsTheCommandsUntilThePermissionIsGone() {
		assertTrue(this.type("/cf help").contains("§9/cf link:§e Initiate a process to link a config to an inventory block."));
		// deop clears the stub player's op flag, which is all its hasPermission checks.
		assertEquals("[to Steve] §e You don't have permission for this command.\n", this.type("deop", "/cf help"));
	}

	@Test
	void linkFillsTheChestOnItsTimer() throws IOException {
		this.timedConfig("timed");
		assertTrue(this.type("place 0 64 0", "/cf link timed", "click 0 64 0").contains("§eLinking successfull!"));
		// 1.95 seconds is 39 ticks, one short of the 40-tick delay, so the chest is still empty.
		assertEquals("empty\n", this.type("wait 1.95", "show 0 64 0"));
		assertEquals("[Broadcast] Filled\n" + SWORDS, this.type("wait 0.05", "show 0 64 0"));
		// empty_on_trigger is false, so the second fill adds to the same slot: 2 + 2 = 4 swords.
		assertEquals("[Broadcast] Filled\nslot 0: DIAMOND_SWORD x 4 {DAMAGE_ALL=3}\n", this.type("wait 2", "show 0 64 0"));
	}

	@Test
	void timedFillWaitsForItsPlayersAndEmptiesTheChestFirst() throws IOException {
		this.config("crowd", false, false, 2, SWORD_ITEM);
		this.config("emptying", false, true, 1, SWORD_ITEM);
		// After 4 seconds both chests have had two fill times. crowd needs 2 players but the stub
		// has 1, so it never fills. emptying fills twice but empties first, so it holds only 2
		// swords.
		this.type("place 0 64 0", "/cf link crowd", "click 0 64 0", "place 5 64 5", "/cf link emptying", "click 5 64 5", "wait 4");
		assertEquals("empty\n", this.type("show 0 64 0"));
		assertEquals(SWORDS, this.type("show 5 64 5"));
	}

	@Test
	void linkReportsAnUnknownConfigABlockWithoutInventoryAndATimeout() throws IOException {
		this.timedConfig("timed");
		assertTrue(this.type("/cf link nope").contains("§eInvalid config: nope."));
		this.type("/cf link timed");
		// The link wait ends at 15 seconds, which is 300 ticks: nothing is printed after 299
		// ticks, and the timeout message comes on the 300th.
		assertEquals("", this.type("wait 14.95"));
		assertEquals("[to Steve] §eLinking procedure ended due to timeout.\n", this.type("wait 0.05"));
		assertTrue(this.type("place 0 64 0 STONE", "/cf link timed", "click 0 64 0").contains("§eThe block you clicked doesn't have an inventory."));
	}

	@Test
	void fillFillsTheClickedChestAtOnce() throws IOException {
		this.timedConfig("timed");
		assertTrue(this.type("place 0 64 0", "/cf fill timed", "click 0 64 0").contains("§eBlock has been filled!"));
		assertEquals(SWORDS, this.type("show 0 64 0"));
	}

	@Test
	void cancelStopsTheLinking() throws IOException {
		this.timedConfig("timed");
		this.type("place 0 64 0", "/cf link timed", "/cf cancel");
		// After the cancel, neither the click nor 60 ticks of waiting prints anything.
		assertEquals("", this.type("click 0 64 0", "wait 3"));
	}

	@Test
	void autoRefillRefillsAfterLinkingClicksAndNeighbourChanges() throws IOException {
		// A sword with a chance this small is never added.
		this.config("refill", true, false, 1, "bread: {id: 297, chance: 1, amount: 2}\n  sword: {id: 276, chance: 1.0E-30, amount: 1}");
		this.type("place 0 64 0", "/cf link refill", "click 0 64 0");
		// The click links the chest, and one tick later the refill has put 2 bread in.
		assertEquals(BREAD + "2\n", this.type("wait 0.05", "show 0 64 0"));
		// The take fires an InventoryClickEvent and clears the bread slot; the refill then puts 2
		// back.
		assertEquals(BREAD + "2\n", this.type("take 0 64 0", "wait 0.05", "show 0 64 0"));
		// Stone placed above fires a BlockPhysicsEvent on the chest, and the refill adds 2 to the
		// 2 already there.
		assertEquals(BREAD + "4\n", this.type("place 0 65 0 STONE", "wait 0.05", "show 0 64 0"));
		// The linked chest is the left half of this double chest, and the right half of the next.
		assertEquals(BREAD + "6\n", this.type("place 1 64 0", "wait 0.05", "show 1 64 0"));
		assertEquals(BREAD + "2\n", this.type("take 1 64 0", "wait 0.05", "show 1 64 0"));
		// The chest at 10 64 0 is linked and filled. A chest at 9 64 0 then makes it the right
		// half of a double chest, and the take clears slot 0 of that double inventory.
		this.type("place 10 64 0", "/cf link refill", "click 10 64 0", "wait 0.05", "place 9 64 0", "wait 0.05", "take 9 64 0");
		assertEquals(BREAD + "2\n", this.type("wait 0.05", "show 9 64 0"));
	}

	@Test
	void breakingALinkedChestRemovesItsLink() throws IOException {
		this.timedConfig("timed");
		this.type("place 0 64 0", "/cf link timed", "click 0 64 0");
		// The break event reaches the plugin before the stub turns the block into air.
		assertTrue(this.type("break 0 64 0").contains("[to Steve] §eChestconfig link has been removed."));
	}

	@Test
	void reloadPicksUpAConfigAddedSinceTheStartAndKeepsTheLinks() throws IOException {
		this.timedConfig("timed");
		this.type("place 0 64 0", "/cf link timed", "click 0 64 0");
		this.timedConfig("later");
		// /cf reload reads the config folder again, so "later" now appears in the list.
		assertTrue(this.type("/cf reload", "/cf configlist").contains("later"));
		// The link made before the reload still exists, since breaking the chest removes it.
		assertTrue(this.type("break 0 64 0").contains("§eChestconfig link has been removed."));
	}

	@Test
	void linksAndTheirTimedFillsOutliveAServerReload() throws IOException {
		this.timedConfig("timed");
		// config.yml starts with a link in a world named gone, for which the stub's getWorld
		// returns null.
		Files.writeString(new File(this.folder, "plugins/ChestFiller/config.yml").toPath(), "link: {'gone,0,64,0': timed.yml}\n");
		// The bare "reload" line disables and re-enables the whole plugin, unlike /cf reload.
		this.type("place 0 64 0", "/cf link timed", "click 0 64 0", "reload");
		// The fill still comes 2 seconds after the re-enable, so the link was written out and read
		// back.
		assertEquals("[Broadcast] Filled\n" + SWORDS, this.type("wait 2", "show 0 64 0"));
	}

	@Test
	void theConsoleCannotUseCommands() {
		this.type();
		// Without a slash the line is sent from the console sender, and the plugin answers through
		// its log instead of a chat message.
		assertEquals("[INFO] [ChestFiller] Commands can only be executed in game\n", this.type("cf help"));
	}

}
