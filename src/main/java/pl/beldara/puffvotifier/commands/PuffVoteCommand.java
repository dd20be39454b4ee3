/*
 * Handles the admin command with its reload, test and debug subcommands, and gives tab completion
 * for them. Each call first checks the admin permission, and with no argument or an unknown
 * subcommand it prints the help lines. The test subcommand picks a target name and queues
 * RewardCommand.executeRewardCommands on the main thread, with no API lookup. The debug subcommand
 * flips an in-memory flag that isDebugMode exposes and that lasts only as long as this executor
 * instance.
 */
package pl.beldara.puffvotifier.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import pl.beldara.puffvotifier.PuffVotifier;

public class PuffVoteCommand implements CommandExecutor, TabCompleter {

    /**
     * Offered for the first argument and matched by prefix against the lowercased input, so typing
     * "RE" suggests "reload".
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList("reload", "test", "debug");
    private final PuffVotifier plugin;
    /**
     * Starts off on every construction and is never written to the config, so a reload or restart
     * loses it.
     */
    private boolean debugMode = false;

    public PuffVoteCommand(PuffVotifier plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("puffvotifier.admin")) {
            sender.sendMessage("§6[§bPuffVotifier§6]§r §cNie masz uprawnień do tej komendy.");
            return true;
        }

        if (args.length == 0) {
            showHelp(sender);
            return true;
        }

        // The subcommand is lowercased before matching, so "Reload" and "RELOAD" both reach the
        // reload case.
        switch (args[0].toLowerCase()) {
            case "reload":
                plugin.reloadConfiguration();
                sender.sendMessage("§6[§bPuffVotifier§6]§r §aKonfiguracja PuffVotifier została przeładowana.");
                sender.sendMessage("§6[§bPuffVotifier§6]§r §7Nowe aliasy komend aktywują się po §erestarcie serwera§7.");
                break;

            case "test":
                String nick;
                // The target is the explicit second argument if given, else the sender's own name
                // if a player, else a fixed console label; for example "/puffvote test" from the
                // console rewards that label.
                if (args.length >= 2) {
                    nick = args[1];
                } else if (sender instanceof Player) {
                    nick = ((Player) sender).getName();
                } else {
                    nick = "Konsoleta";
                }
                // Wykonaj komendy natychmiast, bez czekania na API
                plugin.getServer().getScheduler().runTask(plugin, new Runnable() {
                    @Override public void run() {
                        // A fresh RewardCommand is built only to reuse its dispatch loop, which
                        // reads nothing from the instance but the plugin, so its own cooldown map
                        // plays no part here.
                        new RewardCommand(plugin).executeRewardCommands(nick);
                    }
                });
                sender.sendMessage("§6[§bPuffVotifier§6]§r §aKomendy nagrodowe wykonane (tryb testowy).");
                sender.sendMessage("§6[§bPuffVotifier§6]§r §7Nagrody przyznane dla: §e" + nick);
                break;

            case "debug":
                // Only "on" or "off", in any case, change the flag; any other word or a missing
                // second argument just reports the current state.
                if (args.length >= 2 && args[1].equalsIgnoreCase("on")) {
                    debugMode = true;
                    sender.sendMessage("§6[§bPuffVotifier§6]§r §aDebug ON.");
                } else if (args.length >= 2 && args[1].equalsIgnoreCase("off")) {
                    debugMode = false;
                    sender.sendMessage("§6[§bPuffVotifier§6]§r §cDebug OFF.");
                } else {
                    // The colour code is split: "§" plus the first letter of the chosen word gives
                    // §a (green) or §c (red), and the rest of the word is the shown text.
                    sender.sendMessage("§6[§bPuffVotifier§6]§r §7Debug: §" + (debugMode ? "aWŁĄCZONY" : "cWYŁĄCZONY"));
                }
                break;

            default:
                showHelp(sender);
                break;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Players without the admin permission get no suggestions, matching the check in
        // onCommand.
        if (!sender.hasPermission("puffvotifier.admin")) return Collections.emptyList();

        if (args.length == 1) {
            String input = args[0].toLowerCase();
            return SUBCOMMANDS.stream()
                .filter(s -> s.startsWith(input))
                .collect(Collectors.toList());
        }

        // Second-argument suggestions depend on the first argument; other positions and
        // subcommands get an empty list.
        if (args.length == 2 && args[0].equalsIgnoreCase("debug")) {
            return Arrays.asList("on", "off");
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("test")) {
            // Online player names are prefix-matched without regard to case, so typing "st"
            // suggests "Steve".
            return plugin.getServer().getOnlinePlayers().stream()
                .map(p -> p.getName())
                .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                .collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

    /**
     * Read-only view of the flag set by the debug subcommand.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    private void showHelp(CommandSender sender) {
        sender.sendMessage("§6§l▌ §bPuffVotifier §7— komendy administracyjne:");
        sender.sendMessage("  §e/puffvote reload §7— przeładuj konfigurację");
        sender.sendMessage("  §e/puffvote test [nick] §7— przyznaj nagrody testowo");
        sender.sendMessage("  §e/puffvote debug on|off §7— włącz/wyłącz debug");
    }
}
