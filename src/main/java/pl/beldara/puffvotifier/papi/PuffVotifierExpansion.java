package pl.beldara.puffvotifier.papi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.scheduler.BukkitRunnable;

import pl.beldara.puffvotifier.PuffVotifier;
import pl.beldara.puffvotifier.model.PluginDetailsResponse;

/**
 * PlaceholderAPI expansion dla PuffVotifier.
 *
 * <p>Identifier: {@code puffvotifier}
 *
 * <h3>Obsługiwane placeholdery (wymagają PAPI):</h3>
 * <ul>
 *   <li>{@code %puffvotifier_votes_count%}        – liczba głosów</li>
 *   <li>{@code %puffvotifier_is_promotion_active%} – czy trwa promocja (tak / nie)</li>
 *   <li>{@code %puffvotifier_promotion_expire_at%} – data wygaśnięcia promocji</li>
 *   <li>{@code %puffvotifier_votes_cached_at%}     – kiedy buforowano liczbę głosów</li>
 *   <li>{@code %puffvotifier_response_cached_at%}  – kiedy buforowano odpowiedź API</li>
 * </ul>
 *
 * <p>Placeholdery odświeżane co ~5 minut (6000 tików).
 */
public class PuffVotifierExpansion extends PlaceholderExpansion {

    /** Odstęp odświeżania danych placeholderów (6000 tików) */
    private static final long CACHE_TICKS = 6000L;

    private final PuffVotifier plugin;

    /** Buforowana odpowiedź API */
    private volatile PluginDetailsResponse cachedDetails = null;

    /** Czas ostatniego pobrania (ms) */
    private volatile long lastFetchTime = 0L;

    /**
     * Starts the refresh timer here, so every new instance adds its own repeating task.
     */
    public PuffVotifierExpansion(PuffVotifier plugin) {
        this.plugin = plugin;
        scheduleRefresh();
    }

    @Override public String getIdentifier() { return "puffvotifier"; }
    @Override public String getAuthor()     { return "ExampleAuthor"; }
    @Override public String getVersion()    { return plugin.getDescription().getVersion(); }

    /** Nie wyrejestrowuj expansion przy reload PlaceholderAPI */
    @Override public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Read the volatile field once, so the null check and every getter below see the same
        // response even if the refresh task replaces it meanwhile.
        PluginDetailsResponse details = cachedDetails;

        // Stays null until the first successful fetch, and for good if no identifier is
        // configured.
        if (details == null) {
            // Dane nie zostały jeszcze pobrane
            return "§7ładowanie...";
        }

        // Parameters match regardless of case.
        return switch (params.toLowerCase()) {
            case "votes_count"         -> String.valueOf(details.getVotesCount());
            case "is_promotion_active" -> details.isPromotionActive() ? "tak" : "nie";
            case "promotion_expire_at" -> details.getPromotionExpireAt() != null
                ? details.getPromotionExpireAt()
                : "brak";
            case "votes_cached_at"     -> details.getVotesCachedAt() != null
                ? details.getVotesCachedAt()
                : "—";
            case "response_cached_at"  -> details.getResponseCachedAt() != null
                ? details.getResponseCachedAt()
                : "—";
            default -> null; // null = PAPI potraktuje jako nierozwiązany placeholder
        };
    }

    // ────────────────────────────────────────────────────────
    //  Auto-refresh co CACHE_TICKS
    // ────────────────────────────────────────────────────────

    private void scheduleRefresh() {
        // The first run comes after 20 ticks (1 s), then every 6000 ticks. At 20 TPS that is 6000
        // / 20 = 300 s, about 5 minutes.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Checked on every run, so an identifier configured later starts fetching on the
                // next run.
                if (!plugin.getConfiguration().hasIdentifier()) return;

                // The API call runs off the main thread so the server tick is not blocked. Only
                // the identifier check runs on the main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        PluginDetailsResponse result = plugin.getApiClient().fetchPluginDetails();
                        // A failed fetch yields null and keeps the previous data.
                        if (result != null) {
                            cachedDetails = result;
                            lastFetchTime = System.currentTimeMillis();
                        }
                    }
                }.runTaskAsynchronously(plugin);
            }
        }.runTaskTimer(plugin, 20L, CACHE_TICKS);
    }
}
