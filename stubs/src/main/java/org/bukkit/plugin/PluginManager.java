/*
 * Stand-in for Bukkit's PluginManager, not the real API: loads a plug-in from its jar or classes
 * folder as a server would, enables it, and disables every plug-in on stop.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Server                  server;
    private final File                    pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server        = server;
        this.pluginsFolder = pluginsFolder;
    }

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }

    /** Reads plugin.yml from the jar or folder, creates its main class and enables it. */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) throw new IllegalArgumentException("No plugin.yml in " + file);
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain())
                .getDeclaredConstructor().newInstance();
        enable(plugin, description);
        return plugin;
    }

    /**
     * Gives the plug-in its description, data folder and logger, registers its commands and
     * default permissions, then calls onEnable.
     */
    public void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        String name   = description.getName();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) {
                server.print(name, record.getLevel() + ": " + record.getMessage());
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        plugin.init(server, description, new File(pluginsFolder, name), logger);

        for (String command : description.getCommands().keySet()) {
            server.getCommandMap().register(name.toLowerCase(), new PluginCommand(command));
        }
        description.getPermissions().forEach((permission, section) -> {
            if (section instanceof Map && "true".equals(String.valueOf(((Map<?, ?>) section).get("default")))) {
                server.grantByDefault(permission);
            }
        });
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        plugins.clear();
        enabled.forEach(JavaPlugin::onDisable);
    }
}
