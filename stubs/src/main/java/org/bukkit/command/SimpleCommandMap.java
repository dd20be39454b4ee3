/*
 * Stand-in for Bukkit's SimpleCommandMap, not the real API: finds a command by its first word,
 * case-insensitive, among names, aliases and their "prefix:" forms.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap {

    private final Map<String, Command> known = new HashMap<>();

    /** Makes the name and each alias, and {@code prefix:} before each, reach the command. */
    public boolean register(String prefix, Command command) {
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(0, command.getName());
        for (String label : labels) {
            known.put(label.toLowerCase(), command);
            known.put((prefix + ":" + label).toLowerCase(), command);
        }
        return true;
    }

    public Command getCommand(String label) { return known.get(label.toLowerCase()); }

    /** False when no command has the line's first word. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words   = commandLine.trim().split(" +");
        Command  command = getCommand(words[0]);
        if (command == null) return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The completions for the line's last word; a trailing space starts an empty one. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words   = commandLine.split(" ", -1);
        Command  command = getCommand(words[0]);
        if (command == null) return Collections.emptyList();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
