/*
 * Validates one item entry read from a config. checkConstraint tests, in order, chance in (0, 1],
 * amount above 0, a known numeric material id, and every enchantment level in 1 to 100. It stops
 * at the first failure and leaves that failure's message in errorMessage; an empty message means
 * the item passed.
 */
import java.util.HashMap;
import java.util.Map.Entry;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemsConstraint extends Constraint {
	
	private static final int MAX_ENCHANTLVL = 100;
	float chance;
	int amount;
	int id;
	String name;
	HashMap<Enchantment, Integer> enchants;
	
	public ItemsConstraint(String name, int id, float chance, int amount) {
		this(name, id, chance, amount, new HashMap<Enchantment, Integer>());
	}
	
	public ItemsConstraint(String name, int id, float chance, int amount, HashMap<Enchantment, Integer> enchants) {
		this.chance = chance;
		this.amount = amount;
		this.id = id;
		this.name = name;
		this.enchants = enchants;
		this.errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		// Example: chance 0 and 1.5 fail, while 0.01 and 1 pass.
		if (!(chance > 0 && chance <= 1)) {
			this.errorMessage = "Invalid item specified in yml file. The item " + name + " Should have a chance between 0 and 1.";
			return false;
		}
		// amount >= Integer.MAX_VALUE holds only for 2147483647 itself, which is refused too.
		if (amount <= 0 || amount >= Integer.MAX_VALUE) {
			this.errorMessage = "Invalid item specified in yml file. The item " + name + " Should have an amount larger than 0.";
			return false;
		}
		if (Material.getMaterial(id) == null) {
			this.errorMessage = "Invalid item specified in yml file. The item " + name + " Should have a valid item id.";
			return false;
		}
		
		
		this.errorMessage = checkEnchants();
		//An empty message means all enchantments are valid.
		if (!this.errorMessage.isEmpty())
			return false;
		return true;
	}

	private String checkEnchants() {
		for (Entry<Enchantment, Integer> enchant : enchants.entrySet()) {
			if (enchant.getValue() <= 0 || enchant.getValue() > MAX_ENCHANTLVL)
				return "Invalid enchantment specified in yml file. The item " + name + "Should have valid enchanting levels (Must be between 1 and " + MAX_ENCHANTLVL + ")";
		}
		return "";
	}

}
