/*
 * Stand-in for the vote-list web site's plug-in API, not the real site: a small HTTP server that
 * records the votes cast on it and serves get-vote, get-vote/{PLAYER} and get-plugin-details from
 * them, for the server tokens given at start.
 */
package pl.beldara.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VoteListApi {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final class Vote {
        final int    id;
        final String nick;
        boolean      claimed;

        Vote(int id, String nick) {
            this.id   = id;
            this.nick = nick;
        }
    }

    private final Map<String, List<Vote>> votes = new HashMap<>();
    private final Instant                 promotionEnd;
    private final HttpServer              http;
    private int                           lastId;

    /** Port 0 takes a free one; promotionEnd may be null. */
    public VoteListApi(int port, List<String> tokens, Instant promotionEnd) throws IOException {
        tokens.forEach(token -> votes.put(token, new ArrayList<>()));
        this.promotionEnd = promotionEnd;
        this.http         = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getUrl() { return "http://localhost:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Usage: VoteListApi <port> <token>[,<token>...] [<promotion end, e.g. 2027-01-31T12:00:00Z>] */
    public static void main(String[] args) throws IOException {
        VoteListApi api = new VoteListApi(Integer.parseInt(args[0]), Arrays.asList(args[1].split(",")),
                args.length > 2 ? Instant.parse(args[2]) : null);
        System.out.println("Vote-list API stand-in on " + api.getUrl() + ", tokens: " + args[1]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // "/vote/{TOKEN}[/{nick}]" or "/api/plugin/{TOKEN}/{endpoint}[/{PLAYER}]"
        String[]            path   = exchange.getRequestURI().getPath().split("/");
        boolean             site   = path.length > 2 && path[1].equals("vote");
        boolean             api    = path.length > 4 && path[1].equals("api") && path[2].equals("plugin");
        List<Vote>          cast   = votes.get(site ? path[2] : api ? path[3] : "");
        String              method = exchange.getRequestMethod();
        Map<String, Object> body   = new LinkedHashMap<>();

        if (cast == null) {
            body.put("error", site || api ? "Nieznany token" : "Nie znaleziono");
        } else if (site && path.length == 4 && method.equals("POST")) {
            Vote vote = new Vote(++lastId, path[3]);
            cast.add(vote);
            body.put("id", vote.id);
        } else if (site && path.length == 3) {
            send(exchange, 200, "text/plain", "Strona głosowania (stand-in). Głos: POST " + getUrl()
                    + "/vote/" + path[2] + "/{nick}");
            return;
        } else if (api && path.length == 5 && path[4].equals("get-vote")) {
            body.put("text", List.of("&6&lZagłosuj na nasz serwer!",
                    "&7Głosów w tym miesiącu: &e" + cast.size(),
                    "&7Po głosie wpisz &e/nagroda&7."));
            body.put("voteUrl", getUrl() + "/vote/" + path[3]);
        } else if (api && path.length == 6 && path[4].equals("get-vote")) {
            Vote vote = cast.stream().filter(v -> !v.claimed && v.nick.equalsIgnoreCase(path[5]))
                    .findFirst().orElse(null);
            body.put("canClaimReward", vote != null);
            if (vote != null) {
                vote.claimed = true;
                body.put("id", vote.id);
            }
        } else if (api && path.length == 5 && path[4].equals("get-plugin-details")) {
            String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            body.put("votesCount", cast.size());
            body.put("votesCachedAt", now);
            body.put("isPromotionActive", promotionEnd != null && Instant.now().isBefore(promotionEnd));
            body.put("promotionExpireAt", promotionEnd == null ? null : promotionEnd.toString());
            body.put("responseCachedAt", now);
        } else {
            body.put("error", "Nie znaleziono");
        }
        send(exchange, body.containsKey("error") ? 404 : 200, "application/json", GSON.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
