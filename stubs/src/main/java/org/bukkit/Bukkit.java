/*
 * Stand-in for the Bukkit API's static entry point, not the real server: only the members that
 * PuffVotifier calls, handed on to the one running Server stand-in.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    static void setServer(Server running) { server = running; }

    public static Server getServer()               { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
