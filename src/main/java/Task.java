/*
 * Base for scheduled inventory jobs, holding the target inventory, the config to apply and the
 * plugin.
 */
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Task extends BukkitRunnable{
	
	protected Inventory inv;
	protected ChestConfig config;
	protected ChestFiller plugin;
	
	public Task(Inventory inv, ChestConfig config, ChestFiller plugin) {
		this.inv = inv;
		this.config = config;
		this.plugin = plugin;
	}

}
