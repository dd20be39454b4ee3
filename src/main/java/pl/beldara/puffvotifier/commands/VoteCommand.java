/*
 * Shows a player voting information taken from the API, after checks for player sender, permission
 * and configured identifier. fetchVoteInfo runs in an async task, and the reply is rendered in a
 * second task back on the main thread. Text lines are sent with '&' turned into colour codes. A
 * vote URL, if present, becomes a clickable chat link with a hover preview. A null response means
 * the fetch failed and yields an error message instead.
 */
package pl.beldara.puffvotifier.commands;

import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import pl.beldara.puffvotifier.PuffVotifier;
import pl.beldara.puffvotifier.model.VoteResponse;

public class VoteCommand implements CommandExecutor, TabCompleter {

    private final PuffVotifier plugin;

    public VoteCommand(PuffVotifier plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§6[§bPuffVotifier§6]§r §cTej komendy możesz użyć tylko jako gracz.");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("puffvotifier.zaglosuj")) {
            player.sendMessage("§6[§bPuffVotifier§6]§r §cNie masz uprawnień do tej komendy.");
            return true;
        }

        if (!plugin.getConfiguration().hasIdentifier()) {
            player.sendMessage("§6[§bPuffVotifier§6]§r §cBrak identyfikatora serwera w config.yml!\n§7Wejdź na §bhttps://www.pufflista.pl§7, otwórz panel edycji\n§7serwera i skopiuj klucz API do pola §eidentyfikator§7 w config.yml.");
            return true;
        }
        player.sendMessage("§6[§bPuffVotifier§6]§r §7Pobieranie informacji o głosowaniu...");

        // The lookup runs off the main thread so the network call cannot stall the server tick.
        new BukkitRunnable() {
            @Override
            public void run() {
                VoteResponse response = plugin.getApiClient().fetchVoteInfo();

                // The reply is handled back on the main thread before any message goes to the
                // player.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            player.sendMessage("§6[§bPuffVotifier§6]§r §cNie udało się połączyć z API pufflista.pl. Spróbuj ponownie.");
                            return;
                        }

                        // Text and URL are each skipped when null, so a reply may give text only,
                        // a link only, both, or nothing beyond the status line.
                        if (response.getText() != null) {
                            for (String line : response.getText()) {
                                // Every '&' is replaced, so "&aWitaj" becomes "§aWitaj" and shows
                                // green; a plain ampersand in the text is converted too.
                                player.sendMessage(line.replace("&", "§"));
                            }
                        }

                        if (response.getVoteUrl() != null) {
                            String url = response.getVoteUrl();
                            TextComponent link = new TextComponent("» Kliknij tutaj aby zagłosować «");
                            link.setColor(ChatColor.AQUA);
                            // Clicking opens the URL on the client, and hovering shows the same
                            // address in yellow.
                            link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
                            link.setHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                new ComponentBuilder("Otwórz: " + url).color(ChatColor.YELLOW).create()
                            ));
                            // The leading two-space component indents the link in chat.
                            player.spigot().sendMessage(new BaseComponent[]{new TextComponent("  "), link});
                        }
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return Collections.emptyList();
    }
}
