/*
 * Runs a Bukkit plugin that ties inventory blocks to loot configurations read from YAML files and
 * refills them. On enable it loads the configs from the ChestConfigs folder, then the
 * block-to-config links stored under "link" in config.yml, and schedules a timed refill for each
 * linked block whose config is not auto-refill. onDisable and reload write the links back. The
 * /chestfiller subcommands link and fill start a per-player pending request, which a left-click on
 * a block completes or a 15-second task expires. Block break, physics and inventory click events
 * keep the bindings map current and schedule auto-refills one tick later.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class ChestFiller extends JavaPlugin implements Listener {
	
	/**
	 * Server ticks per second; second counts are multiplied by it to get scheduler delays.
	 */
	public static final int MINECRAFTTICK_PER_SECOND = 20;
	/**
	 * Seconds a link or fill request waits for a left-click: 15 * 20 = 300 ticks.
	 */
	public static final int COMMAND_TIMEOUT = 15;
	/**
	 * Every config parsed from a .yml file in ChestConfigs; reload replaces the whole list.
	 */
	private ArrayList<ChestConfig> chestConfigs;
	/**
	 * Maps each linked block to its config, and saveLinks turns each key into "world,x,y,z". A
	 * block holds at most one config, so relinking replaces the old one.
	 */
	private HashMap<Block, ChestConfig> bindings;
	/**
	 * Pending link or fill requests. Each entry is also scheduled as its own timeout task, which
	 * removes itself if it is still unfinished.
	 */
	private ArrayList<StateChanger> interactions;

	@Override
	public void onEnable() {
		this.chestConfigs = new ArrayList<ChestConfig>();
		this.bindings = new HashMap<Block, ChestConfig>();
		this.interactions = new ArrayList<StateChanger>();
		// Registering this instance routes the four @EventHandler methods below to it.
		this.getServer().getPluginManager().registerEvents(this, this);
		
		//Create data folder if it doesn't exist.
		if (!this.getDataFolder().exists())
			this.getDataFolder().mkdirs();
		
		//Create config if it doesn't exist.
		this.saveDefaultConfig();
		
		//Check if the ChestConfigs folder exists
		File folder = null;
		// Scans the data folder for a ChestConfigs directory. The bundled example default.yml is
		// copied out only when none is found, so an existing folder is left as it is.
		File[] subFiles = getDataFolder().listFiles();
		//listFiles returns null if the folder can't be read.
		if (subFiles == null)
			subFiles = new File[0];
		for (int i = 0; i < subFiles.length; i++) {
			if (subFiles[i].isDirectory() && subFiles[i].getName().equals("ChestConfigs")) {
				folder = subFiles[i];
				break;
			}
		}
		if (folder == null) {
			//generate example config
			this.saveResource("ChestConfigs/default.yml", false);
		}
		
		// Configs must be loaded before links, since loadLinks resolves each stored name against
		// chestConfigs.
		this.loadChestConfigs();
		this.loadLinks();
		this.getLogger().info("ChestFiller enabled!");
		
		// Auto-refill configs are driven by events, so only the other configs get a timed task
		// here. If a linked block's state is not an InventoryHolder, the cast throws and that
		// binding is dropped through the iterator, which avoids a ConcurrentModificationException.
		Iterator<Entry<Block, ChestConfig>> iterator = this.bindings.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Block, ChestConfig> binding = iterator.next();
			if (!binding.getValue().isAutoRefill()) {
				try {
					this.sheduleTimedTask(((InventoryHolder)binding.getKey().getState()).getInventory(), binding.getValue());
				} catch (ClassCastException e) {
					iterator.remove();
				}
			}
		}
		
		// An IOException from starting MetricsLite is swallowed, so enabling still completes.
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
		}
	}
	
	/**
	 * @return The list of interactions currently in progress.
	 */
	public ArrayList<StateChanger> getInteractions() {
		// Returns the live list; the StateChanger timeouts remove themselves from it.
		return this.interactions;
	}
	
	
	/**
	 * Shedules a timedtask for automatic chest filling
	 * @param inv The inventory in which the task will be performed.
	 * @param chestConfig The chestconfig that is used to calculate the parameters of the task.
	 */
	public void sheduleTimedTask(Inventory inv, ChestConfig chestConfig) {
		// The sign picks, with even odds, whether the random offset lengthens or shortens the
		// delay.
		final int sign;
		//Calculate random value
		if (Math.random() > 0.5)
			sign = 1;
		else
			sign = -1;
		// The delay in seconds is the config time shifted by a random share of randomness.
		// Example: time 60, randomness 10, Math.random() 0.3 and sign -1 give round(60 - 3) = 57
		// s, which is 1140 ticks below.
		int time = (int) Math.round(chestConfig.getTime() + (Math.random() * chestConfig.getRandomness()) * sign);
		TimedTask task = new TimedTask(inv, chestConfig, this);
		task.runTaskLater(this, time * ChestFiller.MINECRAFTTICK_PER_SECOND);
	}
	
	/**
	 * Load the previously saved links in the config file.
	 */
	private void loadLinks() {
		// Each key under "link" is "world,x,y,z", and its value is a config name as written by
		// saveLinks. A link is skipped if its world is not loaded or its config name is unknown.
		// Because saveLinks writes only bindings, skipped links vanish on the next save.
		for (String loc : this.getConfig().getConfigurationSection("link").getKeys(false)) {
			//loc = worldname + "," + x + "," + y + "," + z.
			World w = Bukkit.getWorld(loc.split(",")[0]);
			if (w == null) {
				this.getLogger().info("World " + loc.split(",")[0] + " does not exist, invalid link has been removed.");
				continue;
			}
			Block block = w.getBlockAt(
					Integer.parseInt(loc.split(",")[1]),
					Integer.parseInt(loc.split(",")[2]),
					Integer.parseInt(loc.split(",")[3]));
			// There is no break, so if two configs share a name, the last one in chestConfigs
			// wins.
			ChestConfig config = null;
			for (ChestConfig cf : this.chestConfigs) {
				if (cf.getName().equals(this.getConfig().getConfigurationSection("link").getString(loc))) {
					config = cf;
				}
			}
			if (config != null)
				this.bindings.put(block, config);
			else
				this.getLogger().info("Config " + this.getConfig().getConfigurationSection("link").getString(loc) + " does not exist, invalid link has been removed.");
		}
	}
	
	/**
	 * Load all the chestconfigs from the specified directory.
	 */
	private void loadChestConfigs() {
		File folder = null;
		File[] subFiles = getDataFolder().listFiles();
		//listFiles returns null if the folder can't be read.
		if (subFiles == null)
			subFiles = new File[0];
		for (int i = 0; i < subFiles.length; i++) {
			if (subFiles[i].isDirectory() && subFiles[i].getPath().equals("ChestConfigs"))
				folder = subFiles[i];
		}
		// If no directory was picked, the ChestConfigs path under the data folder is built
		// directly; mkdirs leaves an existing directory untouched.
		if (folder == null) {
			//CreateChestConfig Folder.
			folder = new File(this.getDataFolder() + File.separator + "ChestConfigs");
			folder.mkdirs();
		}
		File[] listOfFiles = folder.listFiles();
		//listFiles returns null if the folder can't be read.
		if (listOfFiles == null)
			listOfFiles = new File[0];
		//Retrieve all files in the directory
		for (int i = 0; i < listOfFiles.length; i++) {
			// A file counts only when its second dot-separated part is yml, ignoring case. For
			// example, default.yml and loot.YML are read, while a.b.yml (second part b) and names
			// with no dot are skipped.
			File f = listOfFiles[i];
			//Check what kind of file we're dealing with.
			if (!f.isDirectory())
				if (f.getName().split("\\.").length > 1 && f.getName().split("\\.")[1].equalsIgnoreCase("yml")) {
					// try-with-resources closes the stream even when parsing throws.
					try (InputStream input = new FileInputStream(f)) {
						Yaml reader = new Yaml();
						//Construct chestconfig from map resulting from the yaml load.
						this.chestConfigs.add(new ChestConfig((Map<String, Object>) reader.load(input), f.getName()));
					} catch (IOException e) {
						//Should never happen because folder.listFiles only returns files that exist
					} catch (YAMLException e) {
						// A file with YAML syntax errors is logged and left out, and the remaining
						// files still load.
						this.getLogger().info("The yml file " + f.getName() + " contains syntax errors: \n" + e.getMessage());
					}
				} else
					continue;
		}
	}
	
	/**
	 * Saving on disable keeps links made during this session across restarts.
	 */
	@Override
	public void onDisable() {
		this.saveLinks();
		this.getLogger().info("ChestFiller disabled!");
	}
	
	/**
	 * Save all the links to the config file.
	 */
	private void saveLinks() {
		// The whole link section is replaced, so a binding removed from the map disappears from
		// config.yml too. Example: a block at 10, 64, -3 in world "world" becomes the key
		// "world,10,64,-3".
		HashMap<String, Object> fields = new HashMap<String, Object>();
		for (Entry<Block, ChestConfig> entry : this.bindings.entrySet()) {
			//Generate location string of the block.
			String loc = entry.getKey().getLocation().getWorld().getName();
			loc += "," + entry.getKey().getLocation().getBlockX();
			loc += "," + entry.getKey().getLocation().getBlockY();
			loc += "," + entry.getKey().getLocation().getBlockZ();
			
			String config = entry.getValue().getName();
			fields.put(loc, config);
		}
		this.getConfig().set("link", fields);
		this.saveConfig();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-player senders are refused for every subcommand; link, fill and cancel cast the
		// sender to Player.
		if (!(sender instanceof Player)) {
			this.getLogger().info("Commands can only be executed in game");
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("chestfiller")) {
		
			if (args.length >= 1) {
	
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("chestfiller.reload")){
					// Reload saves the links, then replaces configs and bindings but leaves timed
					// tasks already scheduled running on their old inventories.
					this.saveLinks();
					// Fresh collections are filled the same way as in onEnable, but no timed tasks
					// are scheduled here for the reloaded bindings.
					this.chestConfigs = new ArrayList<ChestConfig>();
					this.bindings = new HashMap<Block, ChestConfig>();
					this.loadChestConfigs();
					this.loadLinks();
					this.getLogger().info("ChestFiller Reloaded!");
					sender.sendMessage("§eChestFiller Reloaded!");
					}
					else{
						sender.sendMessage("§e You don't have permission for this command.");
						return true;
					}
	
				} else if (args[0].equalsIgnoreCase("help")){
					if (sender.hasPermission("chestfiller.help")){
					sender.sendMessage("§2[ChestFiller] §eavailable commands: \n"
	                    + "§9/cf configlist:§e Shows the list of available config files. \n"
	                    + "§9/cf link:§e Initiate a process to link a config to an inventory block. \n"
	                    + "§9/cf fill:§e Fill an inventory block immediately using the specified config. \n"
	    				+ "§9/cf cancel:§e Cancels the current linking/filling process. \n"
						+ "§9/cf reload:§e Reload changes to config files.");
					}else{
						sender.sendMessage("§e You don't have permission for this command.");
						return true;
					}
	
				} else if (args[0].equalsIgnoreCase("configlist")) {
					if (sender.hasPermission("chestfiller.configlist")){
					String chestConfigList = "";
					for (ChestConfig cf : this.chestConfigs) {
						// Config names end in .yml, so the last 4 characters are cut. Each name
						// gets a leading comma, and the first comma is dropped below. Example:
						// a.yml and b.yml give ",a,b", shown as "a,b".
						chestConfigList += "," + cf.getName().substring(0, cf.getName().length() - 4);
					}
					sender.sendMessage("§eAvailable configs: " + (chestConfigList.isEmpty() ? "" : chestConfigList.substring(1, chestConfigList.length())));
					return true;
					}else{
						sender.sendMessage("§e You don't have permission for this command.");
						return true;
					}
	
				} else if (args[0].equalsIgnoreCase("cancel")) {
					if (sender.hasPermission("chestfiller.cancel")){
					// The message is sent even when no request is pending.
					sender.sendMessage("§eLinking/filling process cancelled.");
					// setFinished only flags the request, and it stays in the list. Its timeout
					// then does nothing, and onPlayerInteract ignores it until the player's next
					// link or fill removes it.
					if (this.getInteraction(((Player) sender)) != null) {
						this.getInteraction(((Player) sender)).setFinished();
					}
					}else{
						sender.sendMessage("§e You don't have permission for this command.");
						return true;
					}
	
				} else if (args[0].equalsIgnoreCase("link")) {
					if (!sender.hasPermission("chestfiller.link")){
					sender.sendMessage("§e You don't have permission for this command.");
					return true;
					}
					// Needs exactly the subcommand and a config name without .yml, e.g. /cf link
					// default.
					if (args.length != 2) {
						this.getLogger().info("Invalid number of arguments.");
						sender.sendMessage("§eInvalid number of arguments.");
						return true;
					}
					ChestConfig linkingConfig = this.getConfig(args[1]);
	
					if (linkingConfig != null) {
						this.getLogger().info("Player " + sender.getName() + " is now linking config " + args[1]);
						StateChanger interaction = new LinkStateChanger(this, (Player) sender, linkingConfig);
	
						// Removing the old request first keeps one pending request per player,
						// which getInteraction relies on since it returns the first match.
						removePreviousInteraction((Player) sender);
	
						sender.sendMessage("§eLeft-click a block with an inventory to finish linking.");
						this.interactions.add(interaction);
						// The request expires after 15 * 20 = 300 ticks unless a left-click
						// finishes it first.
						interaction.runTaskLater(this, ChestFiller.COMMAND_TIMEOUT * ChestFiller.MINECRAFTTICK_PER_SECOND);
					} else {
						this.getLogger().info("Invalid config: " + args[1] + ".");
						sender.sendMessage("§eInvalid config: " + args[1] + ".");
					}
				} else if (args[0].equalsIgnoreCase("fill")) {
					if (!sender.hasPermission("chestfiller.fill")){
					sender.sendMessage("§e You don't have permission for this command.");
					return true;
					}
					
					// A wrong argument count ends fill silently, unlike link.
					if (args.length != 2)
						return true;
	
					ChestConfig linkingConfig = this.getConfig(args[1]);
	
					if (linkingConfig != null) {
						this.getLogger().info("Player " + sender.getName() + " is now filling with config " + args[1]);
						StateChanger interaction = new FillStateChanger(this, (Player) sender, linkingConfig);
						
						this.removePreviousInteraction((Player) sender);
	
						sender.sendMessage("§eLeft-click a block with an inventory to fill it.");
						this.interactions.add(interaction);
						interaction.runTaskLater(this, ChestFiller.COMMAND_TIMEOUT * ChestFiller.MINECRAFTTICK_PER_SECOND);
					} else {
						this.getLogger().info("Invalid config: " + args[1] + ".");
						sender.sendMessage("§eInvalid config: " + args[1] + ".");
					}
				} else {
					this.getLogger().info("Unknown command: " + args[0]);
					sender.sendMessage("§eUnknown command: " + args[0]);
				}
			} else {
				this.getLogger().info("Invalid number of arguments.");
				sender.sendMessage("§eInvalid number of arguments.");
			}
		} else {
			this.getLogger().info("Unknown command: " + cmd + ".");
			sender.sendMessage("§eUnknown command: " + cmd + ".");
		}
		return true;
	}
	
	/**
	 * Remove the previous interaction that was initiated by this player.
	 * @param p - The player whose previous interaction needs to be removed.
	 */
	private void removePreviousInteraction(Player p) {
		// Players are compared by reference, and only the first matching request is flagged and
		// removed.
		boolean wasInteracting = false;
		StateChanger prevInteraction = null;
		
		for (StateChanger inter : this.interactions) {
			if (inter.getPlayer() == p) {
				wasInteracting = true;
				prevInteraction = inter;
				break;
			}
		}
		
		if (wasInteracting) {
			prevInteraction.setFinished();
			this.interactions.remove(prevInteraction);
		}
	}
	
	/**
	 * Looks up a config by bare name, so "default" matches a config named default.yml. Returns
	 * null when none matches.
	 */
	private ChestConfig getConfig(String name) {
		ChestConfig linkingConfig = null;
		for (ChestConfig cf : this.chestConfigs) {
			if (cf.getName().equals(name + ".yml")) {
				linkingConfig = cf;
				break;
			}
		}
		return linkingConfig;
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Only left-clicks on a block complete a pending request, and a request already flagged
		// finished is ignored.
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (this.getInteraction(e.getPlayer()) != null) {
				if (!this.getInteraction(e.getPlayer()).isFinished()) {
					Player p = null;
					ChestConfig linkingConfig = null;
					StateChanger curInteraction = null;
					for (StateChanger interaction : this.interactions) {
						//Check if interaction is conducted by a player waiting for a response.
						if (interaction.getPlayer() == e.getPlayer()) {
							p = e.getPlayer();
							linkingConfig = interaction.getChestConfig();
							curInteraction = interaction;
							break;
						}
					}
					if (p != null) {
						Block clickedBlock = e.getClickedBlock();
						if (clickedBlock.getState() instanceof InventoryHolder) {
							Inventory inv = ((InventoryHolder)clickedBlock.getState()).getInventory();
							if (curInteraction instanceof LinkStateChanger) {
								// Relinking a block replaces its previous config.
								this.bindings.put(clickedBlock, linkingConfig);
								if (!linkingConfig.isAutoRefill()) {
									this.sheduleTimedTask(inv, linkingConfig);
								} else {
									// An auto-refill link gets one refill on the next tick instead
									// of a timed task.
									new AutoRefillTask(inv, linkingConfig, this).runTaskLater(this, 1);
								}
								p.sendMessage("§eLinking successfull!");
								this.getLogger().info("Player " + p.getName() + " has successfully linked config " + linkingConfig.getName() + ".");
							} else if (curInteraction instanceof FillStateChanger) {
								// run() is called directly, so the fill happens now instead of
								// through the scheduler.
								new FillTask(inv, linkingConfig, this).run();
								p.sendMessage("§eBlock has been filled!");
								this.getLogger().info("Player " + p.getName() + " has successfully filled config " + linkingConfig.getName() + ".");
							}
						} else
							p.sendMessage("§eThe block you clicked doesn't have an inventory.");
						// The request ends whether or not the click hit an inventory, so after a
						// wrong click the player must issue the command again.
						curInteraction.setFinished();
						this.interactions.remove(curInteraction);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Breaking a linked block drops its link; unlinked blocks produce no message.
		if (this.bindings.get(block) != null) {
			this.bindings.remove(block);
			this.getLogger().info("Chestconfig link has been removed on " + block.getLocation().toString() + ".");
			if (event.getPlayer() != null) {
				event.getPlayer().sendMessage("§eChestconfig link has been removed.");
			}
		}
	}
	
	@EventHandler
	public void onBlockEvent(BlockPhysicsEvent e) {
		// The config is read before any removal, so an auto-refill can still be scheduled for a
		// block whose binding is dropped in this call. A binding is dropped when the new type is
		// not a block.
		ChestConfig config = this.bindings.get(e.getBlock());
		
		if (this.bindings.containsKey(e.getBlock())) {
			if (!e.getChangedType().isBlock())
				this.bindings.remove(e.getBlock());
			if (config != null && config.isAutoRefill())
				new AutoRefillTask(((InventoryHolder)e.getBlock().getState()).getInventory(), config, this).runTaskLater(this, 1);
		}
	}
	
	@EventHandler
	public void onPlayerInventoryEvent(InventoryClickEvent e) {
		Block block = null;
		ChestConfig config = null;

		// A double chest's inventory spans two blocks, and the link may be on either half. Each
		// binding is compared against the left half's location, then the right half's, until one
		// matches.
		if (e.getInventory().getHolder() instanceof DoubleChest) {
			Inventory leftInv = ((DoubleChestInventory)e.getInventory()).getLeftSide();
			Inventory rightInv =((DoubleChestInventory)e.getInventory()).getRightSide();
			for (Entry<Block, ChestConfig> binding : this.bindings.entrySet()) {
				//Doublechest
				block = ((BlockState) leftInv.getHolder()).getBlock();

				if (binding.getKey().getLocation().equals(block.getLocation())) {
					config = binding.getValue();
				} else {

					block = ((BlockState) rightInv.getHolder()).getBlock();

					if (binding.getKey().getLocation().equals(block.getLocation())) {
						config = binding.getValue();
					}
				}

				if (config != null)
					break;
			}

		} else if (e.getInventory().getHolder() instanceof BlockState) {
			// A single-block holder is looked up directly by its block.
			block = ((BlockState)e.getInventory().getHolder()).getBlock();
			config = this.bindings.get(block);
		}

		// The refill is delayed one tick so it runs after this click has been handled.
		if (config != null && config.isAutoRefill())
			new AutoRefillTask(e.getInventory(), config, this).runTaskLater(this, 1);
	}
	
	/**
	 * @return The HashMap containing all the blocks linked with a chestconfig.
	 */
	public HashMap<Block, ChestConfig> getBindings() {
		return this.bindings;
	}
	
	/**
	 * Returns the first request owned by p, compared by reference, or null.
	 */
	private StateChanger getInteraction(Player p) {
		for (StateChanger sc : this.interactions) {
			if (sc.getPlayer() == p)
				return sc;
		}
		return null;
	}
	
}
