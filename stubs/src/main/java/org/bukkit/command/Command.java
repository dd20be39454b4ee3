/*
 * Stand-in for Bukkit's Command, not the real API: a name, its aliases, and what runs it.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

    private final String name;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) { this.name = name; }

    public String getName()          { return name; }
    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String label, String[] args);
}
