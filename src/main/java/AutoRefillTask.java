import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AutoRefillTask extends Task {

	/**
	 * This constructor for AutoRefillTask
	 * @param inv Inventory to refill
	 * @param config ChestConfig object
	 * @param plugin ChestFiller plugin
	 */
	public AutoRefillTask(Inventory inv, ChestConfig config, ChestFiller plugin) {
		super(inv, config, plugin);
	}
	
	/**
	 * Override run() method.<br>
	 * This method calls the autoRefill() method.
	 */
	@Override
	public void run() {
		autoRefill(inv, config);
	}
		
	/**
	 * Method refills chest with items according to config
	 *  
	 * @param inv Inventory to refill
	 * @param config ChestConfiguration Object
	 */
	@SuppressWarnings("deprecation")
	private void autoRefill(Inventory inv, ChestConfig config){
	
	// Clearing runs before the loop, so with empty_on_trigger the chest holds only the configured
	// items. Without it, items are added to the existing contents.
	if(config.isEmptyOnTrigger()){
		inv.clear();
	}
	
	for(ItemData itemData : config.getItems()){
		// Each item is rolled on its own, as in a timed fill.
		if(Math.random() <= itemData.getChance()){
			ItemStack item = new ItemStack(itemData.getMaterial(), itemData.getAmount());
			item.addUnsafeEnchantments(itemData.getEnchantments());
			// addItem fills existing stacks and free slots, so a full chest can take fewer items
			// than configured.
			inv.addItem(item);
		}
	}	
}

}
