/*
 * Stand-in for Bukkit's PluginCommand, not the real API: a plugin.yml command, run by the
 * executor and completed by the tab completer that the plug-in sets.
 */
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter    completer;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor)  { this.executor  = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return completer == null ? Collections.emptyList()
                                 : completer.onTabComplete(sender, this, label, args);
    }
}
