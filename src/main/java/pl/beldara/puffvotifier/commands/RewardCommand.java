/*
 * Lets a player claim a vote reward after checks for player sender, permission, configured
 * identifier and a per-player 60-second cooldown. The API lookup runs in an async task, and its
 * result is handled in a second task back on the main thread. When the response allows a claim,
 * executeRewardCommands runs each configured command as the console with the player's name filled
 * in. PuffVoteCommand reuses that same method for its test mode. Cooldowns live in memory per
 * instance and are keyed by player UUID.
 */
package pl.beldara.puffvotifier.commands;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import pl.beldara.puffvotifier.PuffVotifier;
import pl.beldara.puffvotifier.model.UserVoteResponse;

public class RewardCommand implements CommandExecutor, TabCompleter {

    /**
     * Sixty seconds, matching the wait quoted in the cooldown message.
     */
    private static final long COOLDOWN_MILLIS = 60_000L;
    private final PuffVotifier plugin;
    /**
     * Touched only from onCommand on the main thread; entries are never removed, only overwritten
     * on the next accepted use.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public RewardCommand(PuffVotifier plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§6[§bPuffVotifier§6]§r §cTej komendy możesz użyć tylko jako gracz.");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("puffvotifier.nagroda")) {
            player.sendMessage("§6[§bPuffVotifier§6]§r §cNie masz uprawnień do tej komendy.");
            return true;
        }

        // Sprawdź czy identyfikator jest ustawiony
        if (!plugin.getConfiguration().hasIdentifier()) {
            player.sendMessage("§6[§bPuffVotifier§6]§r §cBrak identyfikatora serwera w config.yml!\n§7Wejdź na §bhttps://www.pufflista.pl§7, otwórz panel edycji\n§7serwera i skopiuj klucz API do pola §eidentyfikator§7 w config.yml.");
            return true;
        }

        // Sprawdź cooldown
        long now = System.currentTimeMillis();
        Long last = cooldowns.get(player.getUniqueId());
        // Example: a last use at 1000 ms and now at 21500 ms gives 20500 ms elapsed, under 60000,
        // so remaining is 39500 / 1000 = 39 s, truncated by integer division.
        if (last != null && (now - last) < COOLDOWN_MILLIS) {
            long remaining = (COOLDOWN_MILLIS - (now - last)) / 1000;
            player.sendMessage("§6[§bPuffVotifier§6]§r §cMożesz sprawdzić nagrodę raz na 60 sekund. Poczekaj jeszcze §e" + remaining + "s§c.");
            return true;
        }
        // The timestamp is stored before the lookup, so a failed or refused check still starts the
        // cooldown.
        cooldowns.put(player.getUniqueId(), now);

        player.sendMessage("§6[§bPuffVotifier§6]§r §7Sprawdzanie nagrody za głosowanie...");

        // Pobierz ksywkę na głównym wątku, przed przejściem do zadania async
        final String nick = player.getName();

        // The outer task runs off the main thread so the network call cannot stall the server
        // tick.
        new BukkitRunnable() {
            @Override
            public void run() {
                // A null result means the request failed; the inner task turns it into the
                // connection error message.
                UserVoteResponse response = plugin.getApiClient().fetchPlayerVoteReward(nick);

                // Powrót do głównego wątku dla wywołań komend i wiadomości do gracza
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            player.sendMessage("§6[§bPuffVotifier§6]§r §cNie udało się połączyć z API pufflista.pl. Spróbuj ponownie.");
                            return;
                        }

                        if (!response.isCanClaimReward()) {
                            player.sendMessage("§6[§bPuffVotifier§6]§r §cNie zagłosowałeś lub nagroda została już odebrana.\n§7Zagłosuj na §bhttps://www.pufflista.pl§7 i wróć po chwili.");
                            return;
                        }

                        // This runs inside the main-thread task, and nick was captured before any
                        // thread switch.
                        executeRewardCommands(nick);

                        player.sendMessage("§6[§bPuffVotifier§6]§r §aNagroda za głosowanie została przyznana!");
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

        return true;
    }

    /**
     * Runs the configured commands in list order as the console, replacing every "{GRACZ}" with
     * the name; "give {GRACZ} diamond 1" with "Steve" becomes "give Steve diamond 1". Both callers
     * reach it from the main thread.
     */
    public void executeRewardCommands(String nick) {
        for (String cmd : plugin.getConfiguration().getKomendy()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{GRACZ}", nick));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // No arguments are taken, so nothing is suggested.
        return Collections.emptyList();
    }
}
