package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API's JavaPlugin: the stand-in Server creates the plug-in's main class,
 * hands itself and the plug-in's name to init, then enables it. The data folder is
 * plugins/NAME in the server folder, and its config.yml is read from the plug-in's own
 * config.yml while none is saved there.
 */
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	public void init(Server server, String name) {
		this.server = server;
		this.dataFolder = new File(server.getFolder(), "plugins" + File.separator + name);
		this.logger = Logger.getAnonymousLogger();
		this.logger.setUseParentHandlers(false);
		this.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return this.server;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	public Logger getLogger() {
		return this.logger;
	}

	/**
	 * Bukkit loads the saved file and uses the bundled config.yml as its defaults, whereas this
	 * stub reads just one of the two: the bundled file, and only while none is saved.
	 */
	public FileConfiguration getConfig() {
		if (this.config == null) {
			File file = new File(this.dataFolder, "config.yml");
			try (InputStream input = file.exists() ? new FileInputStream(file) : this.getClass().getClassLoader().getResourceAsStream("config.yml")) {
				this.config = new FileConfiguration(input);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return this.config;
	}

	public void saveConfig() {
		try {
			this.getConfig().save(new File(this.dataFolder, "config.yml"));
		} catch (IOException e) {
			this.logger.severe("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig() {
		this.saveResource("config.yml", false);
	}

	/**
	 * Here a missing resource ends in a NullPointerException from Files.copy, whereas Bukkit
	 * throws IllegalArgumentException before copying.
	 */
	public void saveResource(String path, boolean replace) {
		File file = new File(this.dataFolder, path);
		if (file.exists() && !replace)
			return;
		file.getParentFile().mkdirs();
		try (InputStream input = this.getClass().getClassLoader().getResourceAsStream(path)) {
			Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			this.logger.severe("Could not save " + path + ": " + e);
		}
	}

}
