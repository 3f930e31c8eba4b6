// Stand-in for Bukkit's org.bukkit.Server: the state of a small Minecraft server (players, worlds,
// plug-ins, scoreboards, the tick scheduler) and its console output.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<UUID, Player> online = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public Server(PrintStream out) {
        this.out = out;
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Prints a console line, without colour codes as a plain console shows it. */
    public void print(String line) {
        out.println(line.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    public Player getPlayer(String name) {
        Player p = players.get(name);
        return p != null && online.containsKey(p.getUniqueId()) ? p : null;
    }

    /** A player comes online in a world; one who was here before keeps his data and has played before. */
    public Player join(String name, World world) {
        Player p = players.computeIfAbsent(name, n -> new Player(n, scoreboardManager.getMainScoreboard()));
        p.join(world);
        online.put(p.getUniqueId(), p);
        return p;
    }

    public void quit(Player p) {
        online.remove(p.getUniqueId());
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    /** Runs one server tick: every task whose time has come. */
    public void tick() {
        currentTick++;
        for (Map.Entry<Runnable, long[]> t : new ArrayList<>(tasks.entrySet())) {
            if (t.getValue()[0] <= currentTick) {
                t.getValue()[0] += t.getValue()[1];
                t.getKey().run();
            }
        }
    }
}
