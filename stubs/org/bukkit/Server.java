package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server and its Bukkit Server: one world named "world", one online
 * player, a scheduler of 20 ticks a second, and the plug-in that plugin.yml names. Its console
 * plays the player's commands and clicks, one line at a time (see the README).
 */
public class Server {

	private static final int TICKS_PER_SECOND = 20;
	private final File folder;
	private final PrintStream out;
	private final World world = new World("world");
	private final Player player = new Player("Steve", this);
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long tick;
	private Map<String, Object> description;
	private JavaPlugin plugin;
	private PluginManager pluginManager;
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			print("[Console] " + message);
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	/**
	 * Starts the server in the folder given, or in "server", and reads console lines until stop or
	 * the end of the input.
	 */
	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"), out);
		server.enablePlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				if (!server.console(line.trim()))
					break;
			} catch (RuntimeException e) {
				out.println("Error: " + e);
			}
		}
		server.disablePlugin();
	}

	/**
	 * Loads the plug-in that plugin.yml names and enables it.
	 */
	public void enablePlugin() {
		this.description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		try {
			this.plugin = (JavaPlugin) Class.forName((String) this.description.get("main")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		this.pluginManager = new PluginManager(this);
		this.plugin.init(this, (String) this.description.get("name"));
		this.plugin.onEnable();
	}

	/**
	 * Disables the plug-in and cancels its tasks.
	 */
	public void disablePlugin() {
		this.plugin.onDisable();
		this.tasks.clear();
	}

	/**
	 * Plays one console line.
	 * @return false when the line stops the server.
	 */
	public boolean console(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "":
			break;
		case "stop":
			return false;
		case "place":
			this.setBlock(this.block(words), words.length > 4 ? Material.valueOf(words[4]) : Material.CHEST);
			break;
		case "break":
			this.pluginManager.callEvent(new BlockBreakEvent(this.block(words), this.player));
			this.setBlock(this.block(words), Material.AIR);
			break;
		case "click":
			this.pluginManager.callEvent(new PlayerInteractEvent(this.player, Action.LEFT_CLICK_BLOCK, this.block(words)));
			break;
		case "take":
			this.take(((InventoryHolder) this.block(words).getState()).getInventory());
			break;
		case "show":
			this.show(((InventoryHolder) this.block(words).getState()).getInventory());
			break;
		case "wait":
			for (long ticks = Math.round(Double.parseDouble(words[1]) * TICKS_PER_SECOND); ticks > 0; ticks--)
				this.tick();
			break;
		case "deop":
			this.player.setOp(false);
			break;
		case "reload":
			this.disablePlugin();
			this.enablePlugin();
			break;
		default:
			if (line.startsWith("/"))
				this.command(this.player, line.substring(1).split(" +"));
			else
				this.command(this.console, words);
		}
		return true;
	}

	private Block block(String[] words) {
		return this.world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	/**
	 * Sets the block's material, then fires a BlockPhysicsEvent on each of its six neighbours.
	 */
	private void setBlock(Block block, Material type) {
		block.setType(type);
		Location location = block.getLocation();
		for (int[] side : new int[][] { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 }, { 0, 0, 1 }, { 0, 0, -1 } }) {
			Block neighbour = this.world.getBlockAt(location.getBlockX() + side[0], location.getBlockY() + side[1], location.getBlockZ() + side[2]);
			this.pluginManager.callEvent(new BlockPhysicsEvent(neighbour, type));
		}
	}

	/**
	 * The player clicks the first filled slot, or the last slot when none is filled, and takes
	 * what it holds.
	 */
	private void take(Inventory inventory) {
		int slot = 0;
		while (slot < inventory.getSize() - 1 && inventory.getItem(slot) == null)
			slot++;
		this.pluginManager.callEvent(new InventoryClickEvent(inventory));
		inventory.setItem(slot, null);
	}

	private void show(Inventory inventory) {
		boolean empty = true;
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				this.print("slot " + slot + ": " + inventory.getItem(slot));
				empty = false;
			}
		}
		if (empty)
			this.print("empty");
	}

	private void tick() {
		this.tick++;
		for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(this.tasks.entrySet())) {
			if (task.getValue() <= this.tick) {
				this.tasks.remove(task.getKey());
				task.getKey().run();
			}
		}
	}

	/**
	 * Hands the command to the plug-in when plugin.yml names it, by its name or an alias.
	 */
	@SuppressWarnings("unchecked")
	private void command(CommandSender sender, String[] words) {
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) this.description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			if (command.getKey().equalsIgnoreCase(words[0]) || ((List<String>) command.getValue().get("aliases")).contains(words[0].toLowerCase())) {
				this.plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	public void schedule(Runnable task, long delay) {
		// Scheduling the same Runnable again moves its one run; Bukkit's scheduler would run it
		// twice.
		this.tasks.put(task, this.tick + Math.max(1, delay));
	}

	public File getFolder() {
		return this.folder;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public Player[] getOnlinePlayers() {
		return new Player[] { this.player };
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	public void print(String line) {
		this.out.println(line);
	}

}
