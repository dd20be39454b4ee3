/*
 * Checks the plug-in's placeholders through /papi parse: the first request shows a loading text
 * while data is fetched in the background. Later requests give the vote count, promotion state,
 * expiry and two cache times, and unknown names stay as typed.
 */
package pl.beldara.puffvotifier;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.beldara.stubs.VoteListApi;

class PlaceholdersTest {

    @TempDir Path root;

    @Test
    void placeholdersLoadThenGiveTheDetailsFetchedAfterTwentyTicks() throws Exception {
        // Whole seconds, so end prints with no fraction and can sit literally in the expected
        // text.
        Instant     end = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS);
        VoteListApi api = new VoteListApi(0, List.of("TOKEN"), end);
        System.setProperty("puffvotifier.apiUrl", api.getUrl());
        try {
            // Two votes make the count 2.
            StandIn.vote(api, "Steve");
            StandIn.vote(api, "Alex");
            StandIn standIn = new StandIn(root, "identyfikator: TOKEN\n");
            String  parse   = "/papi parse Steve %puffvotifier_votes_count% %puffvotifier_is_promotion_active% "
                    + "%puffvotifier_promotion_expire_at% %puffvotifier_votes_cached_at% "
                    + "%puffvotifier_response_cached_at% %puffvotifier_nieznany%";
            assertTrue(standIn.run(parse).contains("[CONSOLE] §7ładowanie..."));

            String out = standIn.run(parse);
            // Up to 500 rounds of one tick and 10 ms each, until the loading text is gone.
            for (int i = 0; i < 500 && out.contains("ładowanie"); i++) {
                standIn.server.getScheduler().tick();
                Thread.sleep(10);
                out = standIn.run(parse);
            }
            String time = "\\d{4}-\\d\\d-\\d\\dT[\\d:]+Z";
            assertTrue(out.matches("(?s).*\\[CONSOLE\\] 2 tak " + end + " " + time + " " + time
                    + " %puffvotifier_nieznany%\\R"), out);
        } finally {
            api.stop();
            System.clearProperty("puffvotifier.apiUrl");
        }
    }
}
