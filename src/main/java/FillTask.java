/*
 * Fills one inventory from a config. It may clear the inventory first, then rolls each item on its
 * own and adds it when Math.random() <= chance: chance 1 always adds it, and 0.25 adds it about a
 * quarter of the time.
 */
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class FillTask extends Task {

	public FillTask(Inventory inv, ChestConfig config, ChestFiller plugin) {
		super(inv, config, plugin);
	}

	@Override
	public void run() {
		try {
			if (this.config.isEmptyOnTrigger())
				this.inv.clear();
			for (ItemData itemData : this.config.getItems()) {
				if (Math.random() <= itemData.getChance()) {
					ItemStack item = new ItemStack(itemData.getMaterial(), itemData.getAmount());
					
					item.addUnsafeEnchantments(itemData.getEnchantments());
					this.inv.addItem(item);
				}
			}
			
			if (!this.config.getBroadCastMessage().equals(""))
				Bukkit.broadcastMessage(this.config.getBroadCastMessage());
		} catch (Exception e) {
			//Errors while filling are ignored.
		}
	}

}
