/*
 * Fetches vote and plugin data from the server-list HTTP API and maps the JSON replies onto model
 * classes with Gson. Each public fetch method builds a URL from the base address plus a Consts
 * endpoint template, fills {TOKEN} with the configured identifier, and passes the URL to the
 * shared get helper. That helper follows redirects by hand, and it logs and returns null on any
 * non-200 status, exception or redirect overflow, so callers must treat null as "no data". The
 * identifier is read from Configuration on every call, while the base address is fixed when the
 * client is built.
 */
package pl.beldara.puffvotifier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import pl.beldara.puffvotifier.model.PluginDetailsResponse;
import pl.beldara.puffvotifier.model.UserVoteResponse;
import pl.beldara.puffvotifier.model.VoteResponse;

/**
 * Klient HTTP do API listy serwerów.
 */
public class ApiClient {

    /**
     * Applies to both connecting and reading, so a stalled request fails after about eight seconds
     * in either phase.
     */
    private static final int    TIMEOUT_MS = 8_000;
    private static final Gson   GSON       = new GsonBuilder().create();

    private final Logger        log;
    private final Configuration config;
    // Adres API; właściwość systemowa puffvotifier.apiUrl wskazuje inny serwer
    private final String        apiUrl;

    public ApiClient(Logger log, Configuration config) {
        this.log    = log;
        this.config = config;
        this.apiUrl = System.getProperty("puffvotifier.apiUrl", Consts.WEBPAGE_URL);
    }

    public VoteResponse fetchVoteInfo() {
        String url = apiUrl
                + Consts.ENDPOINT_GET_VOTE.replace("{TOKEN}", config.getIdentyfikator());
        return get(url, VoteResponse.class);
    }

    /**
     * The player name goes into the path exactly as given, after the token has been filled in.
     */
    public UserVoteResponse fetchPlayerVoteReward(String playerName) {
        String url = apiUrl
                + Consts.ENDPOINT_GET_VOTE_PLAYER
                .replace("{TOKEN}",  config.getIdentyfikator())
                .replace("{PLAYER}", playerName);
        return get(url, UserVoteResponse.class);
    }

    public PluginDetailsResponse fetchPluginDetails() {
        String url = apiUrl
                + Consts.ENDPOINT_GET_PLUGIN_DETAILS.replace("{TOKEN}", config.getIdentyfikator());
        return get(url, PluginDetailsResponse.class);
    }

    /**
     * Returns the parsed body of a 200 reply and null for anything else; conn is cleared after
     * each redirect so the finally block only disconnects a connection that is still open.
     */
    private <T> T get(String urlStr, Class<T> clazz) {
        HttpURLConnection conn = null;
        try {
            // Ręczna obsługa przekierowań (maksymalnie 5)
            String currentUrl = urlStr;
            for (int redirects = 0; redirects < 5; redirects++) {
                URL url = new URL(currentUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestProperty("User-Agent", "PuffVotifier/1.0 (server.example)");
                conn.setRequestProperty("Accept", "application/json");
                conn.setInstanceFollowRedirects(false); // obsługujemy ręcznie

                int status = conn.getResponseCode();
                // Only these four codes count as redirects, and other 3xx codes fall through to
                // the non-200 branch. A relative Location such as "/api/x" is resolved against the
                // current URL's host before the next pass.
                if (status == 301 || status == 302 || status == 307 || status == 308) {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    conn = null;
                    if (location == null) break;
                    // Jeśli Location jest względne, dodaj host
                    if (!location.startsWith("http")) {
                        location = new URL(new URL(currentUrl), location).toString();
                    }
                    currentUrl = location;
                    continue;
                }

                if (status != 200) {
                    log.warning("[PuffVotifier] API zwróciło HTTP " + status + " dla: " + currentUrl);
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line);
                }
                // Lines are joined without separators, which JSON parsing tolerates; an empty body
                // makes Gson return null.
                return GSON.fromJson(sb.toString(), clazz);
            }
            // Reached after five redirect hops, and also when a redirect has no Location header,
            // because that case breaks out of the loop.
            log.warning("[PuffVotifier] Zbyt wiele redirectów dla: " + urlStr);
            return null;
        } catch (Exception e) {
            log.warning("[PuffVotifier] Błąd połączenia z API: "
                    + e.getClass().getSimpleName() + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
