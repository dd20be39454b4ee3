/*
 * Plugin entry point that builds the configuration and API client on enable, wires up the three
 * commands and optionally registers placeholders. Command handlers receive this instance and reach
 * shared state through getConfiguration and getApiClient, so onEnable must create the
 * configuration before the client, and both before the commands are registered. Alias handling
 * reads aliases from Configuration, sets them on each command and then registers the command into
 * the server's command map, which it obtains by reflection.
 */
package pl.beldara.puffvotifier;

import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

import pl.beldara.puffvotifier.commands.PuffVoteCommand;
import pl.beldara.puffvotifier.commands.RewardCommand;
import pl.beldara.puffvotifier.commands.VoteCommand;
import pl.beldara.puffvotifier.papi.PuffVotifierExpansion;

/**
 * Główna klasa pluginu PuffVotifier.
 *
 * Komendy (wszystkie z obsługą aliasów w config.yml):
 *   /zaglosuj
 *   /nagroda
 *   /puffvote  (admin)
 */
public class PuffVotifier extends JavaPlugin {

    private Configuration configuration;
    private ApiClient     apiClient;

    @Override
    public void onEnable() {
        configuration = new Configuration(this);
        apiClient     = new ApiClient(getLogger(), configuration);

        registerCommands();
        registerPapi();

        getLogger().info(Consts.PLUGIN_NAME + " v" + getDescription().getVersion()
                + " by " + Consts.PLUGIN_AUTHOR + " — aktywny!");
    }

    @Override
    public void onDisable() {
        getLogger().info(Consts.PLUGIN_NAME + " — wyłączony.");
    }

    public Configuration getConfiguration() { return configuration; }
    public ApiClient getApiClient()         { return apiClient; }

    /**
     * Rereads the file in place, then builds a fresh client so the base-address system property is
     * read again. Aliases are applied only during onEnable, so registered commands keep their old
     * aliases after a reload.
     */
    public void reloadConfiguration() {
        configuration.reload();
        apiClient = new ApiClient(getLogger(), configuration);
    }

    // ========== Rejestracja komend z aliasami ==========

    private void registerCommands() {
        VoteCommand    voteCmd   = new VoteCommand(this);
        RewardCommand  rewardCmd = new RewardCommand(this);
        PuffVoteCommand adminCmd = new PuffVoteCommand(this);

        setCommandWithAliases(Consts.COMMAND_VOTE_NAME,   voteCmd,   voteCmd);
        setCommandWithAliases(Consts.COMMAND_REWARD_NAME, rewardCmd, rewardCmd);
        setCommandWithAliases(Consts.COMMAND_ADMIN_NAME,  adminCmd,  adminCmd);
    }

    private void setCommandWithAliases(String name,
                                       CommandExecutor executor,
                                       TabCompleter completer) {
        // getCommand returns null when the name is not declared in plugin.yml; in that case the
        // command stays unwired and only a warning is logged.
        PluginCommand cmd = getCommand(name);
        if (cmd == null) {
            getLogger().warning("Nie znaleziono komendy '" + name + "' w plugin.yml!");
            return;
        }
        cmd.setExecutor(executor);
        cmd.setTabCompleter(completer);

        // Rejestruj aliasy jako aliasy Bukkit
        List<String> aliases = configuration.getAliasesFor(name);
        if (!aliases.isEmpty()) {
            cmd.setAliases(aliases);
            // Ręczna rejestracja aliasów przez mapę komend serwera
            try {
                // The command map is taken from a private field of the server object. If the field
                // is absent or inaccessible, the failure is logged and the command keeps only its
                // executor and completer.
                Field mapField = Bukkit.getServer().getClass()
                        .getDeclaredField("commandMap");
                mapField.setAccessible(true);
                SimpleCommandMap commandMap =
                        (SimpleCommandMap) mapField.get(Bukkit.getServer());
                // "puffvotifier" is the fallback prefix, so the command also answers as
                // puffvotifier:name.
                commandMap.register("puffvotifier", cmd);
            } catch (Exception e) {
                getLogger().warning("Nie udało się zarejestrować aliasów dla '" + name + "': "
                        + e.getMessage());
            }
        }
    }

    private void registerPapi() {
        // The expansion is created only when PlaceholderAPI is loaded, so its class is never
        // touched otherwise.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PuffVotifierExpansion(this).register();
            getLogger().info("PlaceholderAPI — placeholdery zarejestrowane.");
        }
    }
}
