/*
 * Base for the per-player link and fill requests. It holds the plugin, player, chosen config and a
 * finished flag, and extends BukkitRunnable so each request can schedule its own timeout run.
 */
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class StateChanger extends BukkitRunnable {
	protected ChestFiller plugin;
	protected Player player;
	protected ChestConfig chestConfig;
	protected boolean finished;
	protected String action;
	
	public StateChanger(ChestFiller plugin, Player player, ChestConfig chestConfig) {
		this.finished = false;
		this.plugin = plugin;
		this.player = player;
		this.chestConfig = chestConfig;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public ChestConfig getChestConfig() {
		return this.chestConfig;
	}
	
	public void setFinished() {
		this.finished = true;
	}
	public boolean isFinished() {
		return this.finished;
	}
	
}
