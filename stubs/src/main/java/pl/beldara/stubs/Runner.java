/*
 * The start, a stand-in for running a Minecraft server: boots the Server stand-in with the
 * PlaceholderAPI stand-in, loads and enables the plug-in jar named on the command line, then
 * reads typed lines and runs 20 ticks a second on its main thread.
 */
package pl.beldara.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public final class Runner {

    private static final Pattern AS_PLAYER = Pattern.compile("(\\w+): (/.*)");

    private Runner() {}

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: Runner <plug-in jar>");
            System.exit(2);
        }
        Server server = boot(new File("."), System.out);
        server.getPluginManager().load(new File(args[0]));

        BlockingQueue<String> lines  = new LinkedBlockingQueue<>();
        Thread                reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // the end of input stops the server too
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // Each tick runs the lines typed since the last one, then the due tasks; a stop gets one
        // last tick.
        boolean running = true;
        for (long nextTick = System.currentTimeMillis(); running; nextTick += 50) {
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
            try {
                for (String line; running && (line = lines.poll()) != null; ) running = handle(server, line);
                server.getScheduler().tick();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.getPluginManager().disablePlugins();
    }

    /** A server stand-in with the PlaceholderAPI stand-in enabled, before any other plug-in. */
    public static Server boot(File root, PrintStream out) {
        Server server = new Server(root, out);
        server.getPluginManager().enable(new PlaceholderAPIPlugin(), PlaceholderAPIPlugin.DESCRIPTION);
        return server;
    }

    /**
     * Runs one typed line: {@code /command args} as the console, {@code <nick>: /command args} as
     * that player, {@code op <nick>}, {@code tab [<nick>: ]/command partial}. False for stop.
     */
    public static boolean handle(Server server, String line) {
        if (line.isBlank()) return true;
        if (line.trim().equals("stop")) return false;
        if (line.startsWith("op ")) {
            String nick = line.substring(3).trim();
            server.getPlayer(nick).setOp(true);
            server.getConsoleSender().sendMessage("Made " + nick + " a server operator");
            return true;
        }
        boolean tab = line.startsWith("tab ");
        if (tab) line = line.substring(4);

        CommandSender sender = server.getConsoleSender();
        Matcher       player = AS_PLAYER.matcher(line);
        if (player.matches()) {
            sender = server.getPlayer(player.group(1));
            line   = player.group(2);
        }
        line = line.startsWith("/") ? line.substring(1) : line;
        if (tab) {
            server.print(sender.getName(), "tab: " + server.getCommandMap().tabComplete(sender, line));
        } else {
            server.dispatchCommand(sender, line);
        }
        return true;
    }
}
