/*
 * Loads the plugin's config.yml into fields and answers queries about the server identifier, the
 * command list and per-command aliases. The constructor calls reload once, and each later reload
 * overwrites every field in place, so holders of this object see the new values. A missing or
 * placeholder identifier only produces warnings here, and hasIdentifier applies the same test so
 * callers can refuse to act.
 */
package pl.beldara.puffvotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Zarządza config.yml oraz konfigurowalnymi aliasami komend.
 */
public class Configuration {

    private final JavaPlugin plugin;
    private final Logger     log;

    // Klucz API z listy serwerów
    private String identyfikator;

    // Komendy do wykonania — wszystkie w jednym miejscu
    private List<String> komendy;

    // Aliasy komend (konfigurowalne)
    private List<String> aliasyZaglosuj;
    private List<String> aliasyNagroda;
    private List<String> aliasyPuffvote;

    public Configuration(JavaPlugin plugin) {
        this.plugin = plugin;
        this.log    = plugin.getLogger();
        reload();
    }

    public void reload() {
        // saveDefaultConfig writes the bundled default file only when none exists, and
        // reloadConfig then rereads the file from disk so manual edits are picked up.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        FileConfiguration cfg = plugin.getConfig();

        identyfikator     = cfg.getString("identyfikator", "");
        komendy           = cfg.getStringList("komendy");
        aliasyZaglosuj    = cfg.getStringList("aliasy.zaglosuj");
        aliasyNagroda     = cfg.getStringList("aliasy.nagroda");
        aliasyPuffvote    = cfg.getStringList("aliasy.puffvote");

        if (identyfikator == null
                || identyfikator.trim().isEmpty()
                || identyfikator.equalsIgnoreCase("WPISZ-SWOJ-KLUCZ-Z-PUFFLISTA")) {
            log.warning("Brak identyfikatora serwera w config.yml!");
            log.warning("Wejdź na https://www.votelist.example i skopiuj klucz API.");
        }
    }

    // ========== Gettery ==========

    public String getIdentyfikator() { return identyfikator; }
    public List<String> getKomendy() { return komendy; }

    /**
     * Matches the lowercased command name against the three default names. An empty configured
     * list falls back to built-in aliases, and an unknown name gets a new empty list.
     */
    public List<String> getAliasesFor(String commandName) {
        switch (commandName.toLowerCase()) {
            case Consts.COMMAND_VOTE_NAME:
                return aliasyZaglosuj.isEmpty()
                        ? Arrays.asList("vote", "glosuj")
                        : aliasyZaglosuj;
            case Consts.COMMAND_REWARD_NAME:
                return aliasyNagroda.isEmpty()
                        ? Arrays.asList("reward", "odbierz")
                        : aliasyNagroda;
            case Consts.COMMAND_ADMIN_NAME:
                return aliasyPuffvote.isEmpty()
                        ? Arrays.asList("pv")
                        : aliasyPuffvote;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Blank strings and the template placeholder value count as missing, matching the warning in
     * reload.
     */
    public boolean hasIdentifier() {
        return identyfikator != null
                && !identyfikator.trim().isEmpty()
                && !identyfikator.equalsIgnoreCase("WPISZ-SWOJ-KLUCZ-Z-PUFFLISTA");
    }
}
