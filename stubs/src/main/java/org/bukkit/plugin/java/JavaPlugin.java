/*
 * Stand-in for Bukkit's JavaPlugin, not the real API: what a plug-in gets from the server, and its
 * config.yml, read with snakeyaml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private Server                server;
    private PluginDescriptionFile description;
    private File                  dataFolder;
    private Logger                logger;
    private FileConfiguration     config;

    /** Called by the PluginManager stand-in before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.server      = server;
        this.description = description;
        this.dataFolder  = dataFolder;
        this.logger      = logger;
    }

    public void onEnable()  {}
    public void onDisable() {}

    public Server getServer()                     { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public Logger getLogger()                     { return logger; }

    /** This plug-in's command of that name or alias, or null. */
    public PluginCommand getCommand(String name) {
        Command command = server.getCommandMap().getCommand(description.getName() + ":" + name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    /** Copies the bundled config.yml to the data folder when it is not there yet. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() { config = FileConfiguration.load(new File(dataFolder, "config.yml")); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
