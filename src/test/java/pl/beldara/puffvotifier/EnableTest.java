/*
 * Checks what enabling leaves behind: a default config.yml, a warning when no server identifier is
 * set, the PlaceholderAPI hook and the vote command under every built-in label, then the message
 * on disable. It also checks that config aliases replace the built-in labels.
 */
package pl.beldara.puffvotifier;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir Path root;

    @Test
    void enableCopiesConfigWarnsAndRegistersCommandsWithAliases() throws Exception {
        StandIn standIn = new StandIn(root, null);

        assertTrue(Files.exists(standIn.dataFolder.resolve("config.yml")));
        assertTrue(standIn.output().contains("WARNING: Brak identyfikatora serwera"));
        assertTrue(standIn.output().contains("aktywny!"));
        assertTrue(standIn.output().contains("PlaceholderAPI — placeholdery zarejestrowane"));
        // Each label, the namespaced one included, reaches the vote command, which refuses the
        // console.
        for (String label : List.of("zaglosuj", "vote", "glosuj", "puffvotifier:vote")) {
            assertTrue(standIn.run("/" + label).contains("tylko jako gracz"), label);
        }
        standIn.server.getPluginManager().disablePlugins();
        assertTrue(standIn.output().contains("wyłączony"));
    }

    @Test
    void aliasesFromConfigReplaceTheBuiltInOnes() throws Exception {
        StandIn standIn = new StandIn(root, "identyfikator: KLUCZ\naliasy:\n  zaglosuj: [glos]\n");

        assertFalse(standIn.output().contains("Brak identyfikatora"));
        assertTrue(standIn.run("/glos").contains("tylko jako gracz"));
        // The built-in alias is gone, so configured aliases replace the built-in ones rather than
        // add to them.
        assertTrue(standIn.run("/vote").contains("Unknown command"));
    }
}
