/*
 * Tests /zaglosuj, /nagroda and ApiClient against a local vote-list API reached through the
 * puffvotifier.apiUrl system property. Each test starts a fresh VoteListApi, points the property
 * at it and enables the plug-in with identifier TOKEN and two reward commands. Replies come from
 * background requests, so the checks wait with StandIn.await.
 */
package pl.beldara.puffvotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.beldara.puffvotifier.model.VoteResponse;
import pl.beldara.stubs.VoteListApi;

/** /zaglosuj, /nagroda and ApiClient against the vote-list API stand-in. */
class VoteJobsTest {

    @TempDir Path root;
    private VoteListApi api;
    private StandIn     standIn;

    @BeforeEach
    void start() throws Exception {
        api = new VoteListApi(0, List.of("TOKEN"), null);
        System.setProperty("puffvotifier.apiUrl", api.getUrl());
        standIn = new StandIn(root, "identyfikator: TOKEN\nkomendy:\n  - give {GRACZ} diamond 1\n  - say {GRACZ} dzięki\n");
    }

    @AfterEach
    void stop() {
        api.stop();
        System.clearProperty("puffvotifier.apiUrl");
    }

    @Test
    void voteShowsTheTextAndTheLinkOrTheApiError() throws Exception {
        standIn.run("Steve: /zaglosuj");
        String out = standIn.await("Kliknij tutaj");
        assertTrue(out.contains("[Steve] §6§lZagłosuj na nasz serwer!"));
        // The link follows " -> " because the player prints each click URL after the text.
        assertTrue(out.contains("[Steve]   » Kliknij tutaj aby zagłosować « -> " + api.getUrl() + "/vote/TOKEN"));

        api.stop();
        standIn.run("Steve: /zaglosuj");
        // With the API down, the command reports a connection failure.
        standIn.await("Nie udało się połączyć");
    }

    @Test
    void rewardRunsTheCommandsAfterAVoteOncePerMinute() throws Exception {
        StandIn.vote(api, "Steve");

        standIn.run("Steve: /nagroda");
        String out = standIn.await("Nagroda za głosowanie została przyznana");
        assertTrue(out.contains("CONSOLE issued server command: /give Steve diamond 1"));
        assertTrue(out.contains("CONSOLE issued server command: /say Steve dzięki"));
        // The cooldown answer comes straight back from run, before any request is made.
        assertTrue(standIn.run("Steve: /nagroda").contains("raz na 60 sekund"));

        standIn.run("Alex: /nagroda");
        standIn.await("[Alex] §6[§bPuffVotifier§6]§r §cNie zagłosowałeś");
    }

    @Test
    void apiClientFollowsRedirectsByHandWithinFiveRequests() throws Exception {
        // /hops/N/... redirects to /hops/N-1 until 0, which answers; /noloc lacks a Location
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Splitting /hops/4 gives empty, hops, 4, so path[1] is the first segment. Hops above 0
        // redirect with 301 and 0 answers 200, noloc gives 302 without a Location, and any other
        // path gives 500.
        site.createContext("/", exchange -> {
            String[] path   = exchange.getRequestURI().getPath().split("/");
            int      status = path[1].equals("noloc") ? 302 : 500;
            if (path[1].equals("hops")) {
                int hops = Integer.parseInt(path[2]);
                status = hops == 0 ? 200 : 301;
                exchange.getResponseHeaders().set("Location", "/hops/" + (hops - 1));
            }
            // Every answer carries the same body, so only the status and redirects decide the
            // result.
            byte[] body = "{\"voteUrl\": \"u\"}".getBytes();
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        try {
            // Four redirects plus the final answer make five requests, the most allowed.
            assertEquals("u", fetchVoteInfo(site, "/hops/4").getVoteUrl());
            // Five redirects would need a sixth request, so nothing is returned.
            assertNull(fetchVoteInfo(site, "/hops/5"));
            assertNull(fetchVoteInfo(site, "/noloc"));
            assertNull(fetchVoteInfo(site, "/fail"));
        } finally {
            site.stop(0);
        }
    }

    private VoteResponse fetchVoteInfo(HttpServer site, String path) {
        // Points ApiClient at that path and builds a fresh client, so the new URL is read.
        System.setProperty("puffvotifier.apiUrl", "http://localhost:" + site.getAddress().getPort() + path);
        return new ApiClient(standIn.plugin.getLogger(), standIn.plugin.getConfiguration()).fetchVoteInfo();
    }
}
