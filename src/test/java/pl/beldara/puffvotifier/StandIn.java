package pl.beldara.puffvotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

import pl.beldara.stubs.Runner;
import pl.beldara.stubs.VoteListApi;

/**
 * Loads the plug-in from target/classes into the server stand-in, as the runner loads its jar, and
 * runs typed lines as the runner does.
 */
class StandIn {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Path         dataFolder;
    final Server       server;
    final PuffVotifier plugin;

    /** A non-null config is written to config.yml before the plug-in is enabled. */
    StandIn(Path root, String config) throws Exception {
        dataFolder = root.resolve("plugins/PuffVotifier");
        if (config != null) {
            Files.createDirectories(dataFolder);
            Files.writeString(dataFolder.resolve("config.yml"), config);
        }
        server = Runner.boot(root.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = (PuffVotifier) server.getPluginManager().load(new File("target/classes"));
    }

    String output() { return out.toString(StandardCharsets.UTF_8); }

    /** Runs the typed line; gives what it printed. */
    String run(String line) {
        int from = output().length();
        Runner.handle(server, line);
        return output().substring(from);
    }

    /** Ticks until the output holds the text; async work takes real time. */
    String await(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !output().contains(text); i++) {
            server.getScheduler().tick();
            Thread.sleep(10);
        }
        assertTrue(output().contains(text), () -> "no \"" + text + "\" in:\n" + output());
        return output();
    }

    /** Casts a vote on the API stand-in, as the site's vote button does. */
    static void vote(VoteListApi api, String nick) throws Exception {
        HttpURLConnection vote = (HttpURLConnection) new URL(api.getUrl() + "/vote/TOKEN/" + nick).openConnection();
        vote.setRequestMethod("POST");
        assertEquals(200, vote.getResponseCode());
    }
}
