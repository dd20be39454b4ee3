/*
 * Stand-in for the Minecraft server, not the real one: the class that Bukkit.getServer() returns.
 * It holds the command map, the scheduler, the plug-ins, the console and the players, and prints
 * every message and log line, with its receiver's name, to one stream.
 */
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    /** Read by name, through reflection, by plug-ins that register aliases. */
    private final SimpleCommandMap    commandMap    = new SimpleCommandMap();
    private final BukkitScheduler     scheduler     = new BukkitScheduler();
    private final Map<String, Player> players       = new LinkedHashMap<>();
    private final Set<String>         granted       = new HashSet<>();
    private final PluginManager       pluginManager;
    private final PrintStream         out;

    private final CommandSender console = new CommandSender() {
        @Override public String getName()                    { return "CONSOLE"; }
        @Override public boolean hasPermission(String perm)  { return true; }
        @Override public void sendMessage(String message)    { print(getName(), message); }
    };

    /** Plug-ins keep their data in {@code root/plugins/<name>/}. */
    public Server(File root, PrintStream out) {
        this.out           = out;
        this.pluginManager = new PluginManager(this, new File(root, "plugins"));
        Bukkit.setServer(this);
    }

    public void print(String receiver, String text) {
        out.println("[" + receiver + "] " + text.replace("\n", "\n[" + receiver + "] "));
    }

    /** Prints the issued line, then runs it; an unknown command gets a message. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println(sender.getName() + " issued server command: /" + commandLine);
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command: " + commandLine.trim().split(" ")[0]);
        return false;
    }

    /** The online player of that name; a new one joins on first use. */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> {
            out.println(name + " joined the game");
            return new Player(this, name);
        });
    }

    /** Permissions whose plugin.yml default is true. */
    public void grantByDefault(String permission)       { granted.add(permission); }
    public boolean isGrantedByDefault(String permission) { return granted.contains(permission); }

    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public SimpleCommandMap getCommandMap()      { return commandMap; }
    public BukkitScheduler getScheduler()        { return scheduler; }
    public PluginManager getPluginManager()      { return pluginManager; }
    public CommandSender getConsoleSender()      { return console; }
}
