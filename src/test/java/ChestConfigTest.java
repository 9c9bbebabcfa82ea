/*
 * Parses YAML text with snakeyaml and hands the map to ChestConfig. A valid config must yield its
 * item's material, and each bad value must make it throw a YAMLException whose message names the
 * broken rule.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

class ChestConfigTest {

	/**
	 * Ends with a newline, so a field a test appends starts its own top-level line. The sword's id
	 * 276 is the one the stub Material maps to DIAMOND_SWORD.
	 */
	private static final String VALID = "autorefill: false\ntime: 60\nrandomness: 0\nempty_on_trigger: true\nmessage: Filled\nplayers_required: 0\n"
			+ "items:\n  sword: {id: 276, chance: 1, amount: 1, enchantments: {damage_all: 100}}\n";

	private ChestConfig load(String yaml) {
		// The parsed map goes to ChestConfig together with a file name.
		return new ChestConfig(new Yaml().load(yaml), "test.yml");
	}

	// The randomness may be as large as the time.
	@Test
	void aValidConfigLoads() {
		// Item 0 is the only item, the sword, so id 276 must resolve to DIAMOND_SWORD while
		// randomness equals the time of 60.
		assertEquals(Material.DIAMOND_SWORD, this.load(VALID + "randomness: 60").getItems().get(0).getMaterial());
	}

	// A field written again after VALID takes the place of the one in VALID.
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"time: 0 | Invalid time specified in yml file. The time should be a natural number larger than 0.",
			"randomness: 61 | Invalid randomness specified in yml file. The randomness should be a natural number no larger than the time.",
			"randomness: -1 | Invalid randomness specified in yml file. The randomness should be a natural number no larger than the time.",
			"players_required: -1 | Invalid players_required specified in yml file. The players_required should be a natural number.",
			"'items: {sword: {id: 9999, chance: 1, amount: 1}}' | Invalid item specified in yml file. The item sword Should have a valid item id." })
	void eachRuleRejectsItsBadValue(String field, String message) {
		// assertThrows returns the thrown exception, so its message is compared with the text
		// after the bar in each CSV row.
		assertEquals(message, assertThrows(YAMLException.class, () -> this.load(VALID + field)).getMessage());
	}

}
