/*
 * Checks a map loaded from a YAML chest file and, if it passes, keeps it along with typed copies
 * of its fields and a list of ItemData. The constructor swaps a null map for an empty one, runs
 * isValidConfig, and throws a YAMLException carrying errorMessage when that returns false.
 * Validation runs in two passes: type checks that copy each field and build the items, then, only
 * if those recorded nothing, Constraint objects that check value ranges. Every failed check
 * overwrites the one shared errorMessage, so only the last problem found is reported.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.yaml.snakeyaml.error.YAMLException;

public class ChestConfig {

	/**
	 * The empty string means no error so far; the checks at 287 and 314 depend on that starting
	 * value.
	 */
	private String errorMessage = "";
	/**
	 * Set only after validation succeeds; on failure the constructor throws before this is
	 * assigned.
	 */
	private Map<String, Object> chestConfig;
	private String name;

	private boolean autoRefill;
	private boolean emptyOnTrigger;
	private String broadCastMessage;
	
	private int time;
	private int randomness;
	private int playersRequired;
	
	/**
	 * Filled during the first validation pass with one ItemData per entry under items, even for
	 * entries whose fields failed their checks.
	 */
	private ArrayList<ItemData> items;
	
	public Map<String, Object> getChestConfig() {
		return chestConfig;
	}

	/**
	 * Constructor for the ChestConfig object. Validates the yml file loaded and throws a YAMLException with the error message if there is an error. Otherwise saves the yml file as the new config file.
	 * 
	 * @param yml YAML file loaded
	 * @param name name of the config file
	 */
	public ChestConfig(Map<String, Object> yml, String name){
		
		//Save name
		this.name = name;
		
		//Initialise variables
		items = new ArrayList<ItemData>();
		// An empty file loads as null and is checked as a config without fields.
		if(yml == null)
			yml = new HashMap<String, Object>();
		
		//Validate config
		if(isValidConfig(yml)){
			// For example, a map with every field present and well typed but time outside
			// TimeConstraint's range still fails, because the second pass also sets errorMessage.
			chestConfig = yml;
		}else{
			// The message is whichever check failed last, not the first one.
			throw new YAMLException(errorMessage);
		}
	}
	
	/**
	 * Returns the same map as getChestConfig.
	 */
	public Map<String, Object> getConfig() {
		return chestConfig;
	}

	public String getName() {
		return name;
	}

	public boolean isAutoRefill() {
		return autoRefill;
	}
	
	public boolean isEmptyOnTrigger() {
		return emptyOnTrigger;
	}
	
	public String getBroadCastMessage() {
		return broadCastMessage;
	}
	
	public int getTime() {
		return time;
	}
	
	public int getRandomness() {
		return randomness;
	}
	
	public int getPlayersRequired() {
		return playersRequired;
	}
	
	/**
	 * Returns the field itself, so callers that change the list change this config's items.
	 */
	public ArrayList<ItemData> getItems() {
		return items;
	}
	
	/**
	 * Checks whether the file provided is a valid config file
	 * 
	 * @param chestConfig File to validate
	 * @return True if the file is valid, otherwise false
	 */
	@SuppressWarnings("unchecked")
	private boolean isValidConfig(Map<String, Object> chestConfig){
		
		//Checking autorefill
		if(chestConfig.get("autorefill") != null){
			try{
				// The cast unboxes through Boolean, so a value such as the string "yes" throws
				// ClassCastException and is reported here.
				this.autoRefill = (boolean) chestConfig.get("autorefill");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of Autorefill should be a boolean.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field autorefill.";
		}
		
		//Checking time
		if(chestConfig.get("time") != null){
			try{
				// Unboxes through Integer, so a decimal value such as 2.5 throws
				// ClassCastException and is reported as not a natural number.
				this.time = (int) chestConfig.get("time");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of time should be a natural number.";
			}
			
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field time.";
		}
		
		//Checking Randomness
		if(chestConfig.get("randomness") != null){
			try{
				this.randomness = (int) chestConfig.get("randomness");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of randomness should be a natural number.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field randomness.";
		}
		
		//Checking empty on Trigger
		if(chestConfig.get("empty_on_trigger") != null){
			try{
				this.emptyOnTrigger = (boolean) chestConfig.get("empty_on_trigger");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of empty_on_trigger should be a boolean.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field empty_on_trigger.";
		}
		
		//Checking message
		if(chestConfig.get("message") != null){
			try{
				this.broadCastMessage = (String) chestConfig.get("message");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of message should be a string.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field message.";
		}
		
		//Checking players required
		if(chestConfig.get("players_required") != null){
			try{
				this.playersRequired = (int) chestConfig.get("players_required");
			}catch (ClassCastException e) {
				errorMessage = "Invalid config file " + this.name + ". The value of players_required should be a natural number.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field players_required.";
		}
		
		//Checking items
		if(chestConfig.get("items") != null){
			try{
				Map<String, Object> items = (Map<String, Object>) chestConfig.get("items");
				for(Map.Entry<String, Object> item : items.entrySet()) {
					
					// Defaults stay in place when a field is missing or badly typed, e.g. a
					// missing id leaves 0, which is then looked up as a material at 277.
					int id = 0;
			    	int amount = 0;
			    	float chance = 0;
			    	HashMap<Enchantment, Integer> realEnchants = new HashMap<Enchantment, Integer>();
					
					if(((Map<String, Object>) item.getValue()).get("id") != null){
						try{
							id = (int) ((Map<String, Object>) item.getValue()).get("id");
						}catch (ClassCastException e) {
							errorMessage = "Invalid config file " + this.name + ". The value of id in " + item.getKey() + " should be a natural number.";
						}
					}else{
						errorMessage = "Invalid config file " + this.name + ". Missing field id in " + item.getKey()+ ".";
					}
					
					if(((Map<String, Object>) item.getValue()).get("chance") != null){
						try{
							// Going through toString accepts both whole and decimal numbers: 1
							// becomes 1.0 and 0.25 stays 0.25, while text such as "often" raises
							// NumberFormatException.
							chance = Float.parseFloat(((Map<String, Object>) item.getValue()).get("chance").toString());
						}catch (ClassCastException | NumberFormatException e) {
							errorMessage = "Invalid config file " + this.name + ". The value of chance in " + item.getKey() + " should be a rational number.";
						}
					}else{
						errorMessage = "Invalid config file " + this.name + ". Missing field chance in " + item.getKey()+ ".";
					}
					
					// Amount is optional: if absent it stays 0 and no error is recorded.
					if(((Map<String, Object>) item.getValue()).get("amount") != null){
						try{
							amount = (int) ((Map<String, Object>) item.getValue()).get("amount");
						}catch (ClassCastException e) {
							errorMessage = "Invalid config file " + this.name + ". The value of amount in " + item.getKey() + " should be a natural number.";
						}
					}
					
					if(((Map<String, Object>) item.getValue()).get("enchantments") != null){
						try{
					        // If the enchantments value is not a map the cast throws and the catch
					        // at 273 reports it; the element types are not checked by this cast.
					        for(Map.Entry<String, Integer> enchant : ((HashMap<String, Integer>) ((Map<String, Object>) item.getValue()).get("enchantments")).entrySet() ) {
					        	// Names are matched in upper case, so "sharpness" and "SHARPNESS"
					        	// find the same enchantment, and an unknown name gives null.
					        	Enchantment enchantment = Enchantment.getByName(enchant.getKey().toUpperCase());
					        	int enchantLevel = 1;
					        	
					        	if(enchantment == null){
					        		errorMessage = "Invalid enchantment: " + enchant.getKey() + " on item " + item.getKey() + ".";
					        	}
					        	
					        	try{
					        		// This unboxing is where a non-integer level, such as "high",
					        		// first fails, because the cast at 257 only checks the map
					        		// itself.
					        		enchantLevel = enchant.getValue();
					        	}catch (ClassCastException e){
					        		errorMessage = "Invalid enchantment: " + enchant.getKey() + " on item " + item.getKey() + ". The enchantment lvl must be a natural number.";
					        	}
					        	
					            realEnchants.put(enchantment, enchantLevel);
					        }
						}catch (ClassCastException e){
							errorMessage = "Invalid config file " + this.name + ". No enchantments specified in config file.";
						}
					}
					// The item is added whether or not its checks passed; errors at this stage are
					// caught later by the check at 287.
					this.items.add(new ItemData(item.getKey(), Material.getMaterial(id), amount, chance, realEnchants));
				}
			}catch (ClassCastException e) {
				// Also reached when an entry under items is not itself a map, since each cast of
				// item.getValue inside the loop throws to here.
				errorMessage = "Invalid config file " + this.name + ". No items specified in config file.";
			}
		}else{
			errorMessage = "Invalid config file " + this.name + ". Missing field items.";
		}
		
		//If errors were found in the first pass, return false before checking the constraints.
		if(!errorMessage.equals("")){
			return false;
		}
		
		//Check constraints
		ArrayList<Constraint> constraints = new ArrayList<Constraint>();
		
		constraints.add(new AutoRefillConstraint((boolean) chestConfig.get("autorefill")));
		constraints.add(new TimeConstraint((int) chestConfig.get("time")));
		// The randomness check needs time as well, because RandomnessConstraint is given both
		// values.
		constraints.add(new RandomnessConstraint((int) chestConfig.get("time"), (int) chestConfig.get("randomness")));
		constraints.add(new EmptyOnTriggerConstraint((boolean) chestConfig.get("empty_on_trigger")));
		constraints.add(new PlayersRequiredConstraint((int) chestConfig.get("players_required")));
		constraints.add(new MessageConstraint((String) chestConfig.get("message")));
		
		// Reads the items field; the local items map from 219 is out of scope here.
		for(ItemData item : items){
			// Item constraints read back the parsed ItemData rather than the raw map; an id that no
			// material has is passed as -1, which ItemsConstraint rejects as an invalid item id.
			constraints.add(new ItemsConstraint(item.getName(), item.getMaterial() == null ? -1 : item.getMaterial().getId(), item.getChance(), item.getAmount(), item.getEnchantments()));
		}
		
		//Evaluate constraints and fetch errors if they exist
		for(Constraint c : constraints){
			// Every constraint runs even after a failure, so a later failing constraint replaces
			// the message of an earlier one.
			if(!c.checkConstraint()){
				errorMessage = c.getErrorMessage();
			}
		}
		
		if(errorMessage == ""){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * After successful construction this is empty; on failure the same text is carried by the
	 * thrown YAMLException.
	 */
	public String getErrorMessage(){
		return errorMessage;
	}

}
