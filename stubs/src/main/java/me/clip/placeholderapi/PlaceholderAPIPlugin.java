/*
 * Stand-in for the PlaceholderAPI plug-in, not the real one: keeps the registered expansions and
 * answers "/papi parse <nick> <text>" by replacing each %identifier_params% through them.
 */
package me.clip.placeholderapi;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin implements CommandExecutor {

    /** What its plugin.yml would hold. */
    public static final PluginDescriptionFile DESCRIPTION = new PluginDescriptionFile(Map.of(
            "name", "PlaceholderAPI", "version", "stand-in", "commands", Map.of("papi", Map.of())));

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");

    private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    @Override
    public void onEnable() { getCommand("papi").setExecutor(this); }

    public void register(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
    }

    /** A placeholder with no expansion, or whose expansion gives null, stays as it stands. */
    public String setPlaceholders(OfflinePlayer player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = expansions.get(match.group(1).toLowerCase());
            String               value     = expansion == null ? null : expansion.onRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 3 || !args[0].equalsIgnoreCase("parse")) {
            sender.sendMessage("Usage: /papi parse <nick> <text>");
        } else {
            String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
            sender.sendMessage(setPlaceholders(getServer().getPlayer(args[1]), text));
        }
        return true;
    }
}
