package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's ConfigurationSection: the values of one YAML map, with keys that
 * hold no dots.
 */
public class ConfigurationSection {

	protected final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	/**
	 * deep is ignored; Bukkit's deep listing adds nested dotted paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return this.values.keySet();
	}

	public String getString(String path) {
		Object value = this.values.get(path);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = this.values.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void set(String path, Object value) {
		this.values.put(path, value);
	}

}
