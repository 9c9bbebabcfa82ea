/*
 * A self-rescheduling chest refill: when enough players are online it may clear the inventory,
 * adds each configured item by its own chance roll, broadcasts any non-empty message, then asks
 * the plugin to schedule its next run.
 */
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TimedTask extends Task {
	
	public TimedTask(Inventory inv, ChestConfig config, ChestFiller plugin) {
		super(inv, config, plugin);
	}

	@Override
	public void run() {
		try {
			// check if enough players online
			if(Bukkit.getOnlinePlayers().length >= config.getPlayersRequired()) {
				// check if needs to be empty
				if(config.isEmptyOnTrigger()) {
					inv.clear();
				}
	
				// add items
				for(ItemData itemData : config.getItems()) {
					// Math.random() returns values below 1, so any chance of 1.0 or more always
					// adds the item.
					if(Math.random() <= itemData.getChance()) {
						ItemStack item = new ItemStack(itemData.getMaterial(), itemData.getAmount()); 
						// Unsafe enchantments skip Bukkit's level and item-type checks.
						item.addUnsafeEnchantments(itemData.getEnchantments());
						inv.addItem(item);
					}
				}
				
				// Broadcast
				if(!config.getBroadCastMessage().equals("")) {
					Bukkit.broadcastMessage(config.getBroadCastMessage());
				}
			}
			
			// reschedule itself
			plugin.sheduleTimedTask(inv, config);
		} catch (Exception e) {
			// fail silently
		}
	}
}
