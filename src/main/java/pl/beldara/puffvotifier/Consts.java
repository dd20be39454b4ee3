/*
 * Holds the plugin's fixed strings: the name and author used in logging, the API base address, the
 * endpoint templates, the three default command names and the chat messages. The endpoint
 * templates contain {TOKEN} and {PLAYER} markers, which ApiClient replaces before appending the
 * path to the base address. The command names also serve as switch labels in
 * Configuration.getAliasesFor, so they must stay compile-time constants.
 */
package pl.beldara.puffvotifier;

/**
 * Wszystkie stałe pluginu PuffVotifier.
 */
public final class Consts {

    /**
     * Private so the class cannot be instantiated.
     */
    private Consts() {}

    // ---- Plugin ----
    public static final String PLUGIN_NAME    = "PuffVotifier";
    public static final String PLUGIN_PREFIX  = "§6[§bPuffVotifier§6]§r ";
    public static final String PLUGIN_AUTHOR  = "ExampleAuthor";

    // ---- Linki ----
    public static final String WEBPAGE_URL    = "https://www.votelist.example";

    // ---- API endpoints ----
    public static final String ENDPOINT_GET_VOTE          = "/api/plugin/{TOKEN}/get-vote?folia=1";
    /**
     * Used for per-player reward checks; {PLAYER} is replaced with the player's name.
     */
    public static final String ENDPOINT_GET_VOTE_PLAYER   = "/api/plugin/{TOKEN}/get-vote/{PLAYER}";
    public static final String ENDPOINT_GET_PLUGIN_DETAILS = "/api/plugin/{TOKEN}/get-plugin-details";

    // ---- Komendy (domyślne nazwy) ----
    public static final String COMMAND_VOTE_NAME   = "zaglosuj";
    public static final String COMMAND_REWARD_NAME = "nagroda";
    public static final String COMMAND_ADMIN_NAME  = "puffvote";

    // ---- Wiadomości ----
    public static final String MSG_NO_IDENTIFIER      = "§cBrak identyfikatora serwera w config.yml!\n§7Wejdź na §bhttps://www.votelist.example§7, otwórz panel edycji\n§7serwera i skopiuj klucz API do pola §eidentyfikator§7 w config.yml.";
    public static final String MSG_API_ERROR          = "§cNie udało się połączyć z API votelist.example. Spróbuj ponownie.";
    public static final String MSG_REWARD_COOLDOWN    = "§cMożesz sprawdzić nagrodę raz na 60 sekund.";
    public static final String MSG_NO_VOTE            = "§cNie zagłosowałeś lub nagroda została już odebrana.\n§7Zagłosuj na §bhttps://www.votelist.example§7 i wróć po chwili.";
    public static final String MSG_REWARD_CLAIMED     = "§aNagroda za głosowanie została przyznana!";
    public static final String MSG_RELOAD_SUCCESS     = "§aKonfiguracja PuffVotifier została przeładowana.";
    public static final String MSG_TEST_SUCCESS       = "§aKomendy nagrodowe wykonane (tryb testowy).";
    public static final String MSG_NO_PERMISSION      = "§cNie masz uprawnień do tej komendy.";
}
