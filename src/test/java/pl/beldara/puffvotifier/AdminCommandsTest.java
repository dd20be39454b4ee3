/*
 * Types /puffvote lines through StandIn as the console or a player and checks the printed output,
 * and each test gets a fresh server with the default config. Reward commands print nothing until
 * the scheduler ticks, hence tick().
 */
package pl.beldara.puffvotifier;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /puffvote reload|test|debug, its help and refusal, and tab completion. */
class AdminCommandsTest {

    @TempDir Path root;
    private StandIn standIn;

    @BeforeEach
    void start() throws Exception {
        // A null config leaves the plug-in its default config.yml.
        standIn = new StandIn(root, null);
    }

    /**
     * Returns only the text printed during one scheduler tick.
     */
    private String tick() {
        int from = standIn.output().length();
        standIn.server.getScheduler().tick();
        return standIn.output().substring(from);
    }

    @Test
    void reloadRereadsTheConfigInPlace() throws Exception {
        Files.writeString(standIn.dataFolder.resolve("config.yml"), "identyfikator: NOWY\nkomendy: ['eco give {GRACZ} 100']\n");

        String out = standIn.run("/puffvote reload");
        // The new identyfikator silences the missing-identifier warning.
        assertTrue(out.contains("została przeładowana") && out.contains("restarcie serwera"));
        assertFalse(out.contains("Brak identyfikatora"));
        standIn.run("/puffvote test Alex");
        // The reloaded komendy list applies: {GRACZ} becomes Alex and the console runs the command
        // on the next tick.
        assertTrue(tick().contains("CONSOLE issued server command: /eco give Alex 100"));
    }

    @Test
    void testRunsTheRewardCommandsOnTheNextTickForTheNickTheSenderOrTheConsole() {
        String said = standIn.run("/puffvote test Alex");
        // The nick is named at once, but no reward command has run yet.
        assertTrue(said.contains("Nagrody przyznane dla: §eAlex") && !said.contains("/give"));
        String out = tick();
        assertTrue(out.contains("/give Alex diamond 1") && out.contains("/say Alex dziękujemy za głos!"));

        // With no nick, a console run rewards the name Konsoleta.
        standIn.run("/puffvote test");
        assertTrue(tick().contains("/give Konsoleta diamond 1"));

        standIn.run("op Steve");
        // Steve, now an operator, may use the pv alias and is rewarded himself.
        standIn.run("Steve: /pv test");
        assertTrue(tick().contains("/give Steve diamond 1"));
    }

    @Test
    void debugSetsAndReportsTheState() {
        assertTrue(standIn.run("/puffvote debug on").contains("Debug ON"));
        assertTrue(standIn.run("/puffvote debug").contains("Debug: §aWŁĄCZONY"));
        assertTrue(standIn.run("/puffvote debug off").contains("Debug OFF"));
        // Any argument other than on or off only reports the state.
        assertTrue(standIn.run("/puffvote debug x").contains("Debug: §cWYŁĄCZONY"));
    }

    @Test
    void nonOperatorsAreRefusedAndUnknownSubcommandsGetTheHelp() {
        assertTrue(standIn.run("Alex: /puffvote").contains("[Alex] §6[§bPuffVotifier§6]§r §cNie masz uprawnień"));
        assertTrue(standIn.run("/puffvote nieznana").contains("komendy administracyjne"));
    }

    @Test
    void tabCompletesSubcommandsDebugStatesAndOnlinePlayersForAdminsOnly() {
        standIn.run("op Steve");
        // A trailing space leaves an empty last word that every subcommand matches, and matching
        // ignores case.
        assertTrue(standIn.run("tab Steve: /puffvote ").contains("[Steve] tab: [reload, test, debug]"));
        assertTrue(standIn.run("tab Steve: /puffvote RE").contains("[Steve] tab: [reload]"));
        assertTrue(standIn.run("tab Steve: /puffvote debug ").contains("[Steve] tab: [on, off]"));
        assertTrue(standIn.run("tab Alex: /zaglosuj ").contains("[Alex] tab: []"));
        // Online player names complete after test; a matches Alex, not Steve.
        assertTrue(standIn.run("tab Steve: /puffvote test a").contains("[Steve] tab: [Alex]"));
        // Non-operators get no completions.
        assertTrue(standIn.run("tab Alex: /puffvote ").contains("[Alex] tab: []"));
        assertTrue(standIn.run("tab Steve: /nagroda ").contains("[Steve] tab: []"));
    }
}
