/*
 * Shows live countdowns for the ender pearl, new-player protection and golden apple timers on a
 * per-player sidebar. Callers pass an expiry to update, which converts it to tenths of a second
 * and writes the first line. A repeating task then decrements every stored count on each run,
 * redraws the line and drops the entry at zero. The maps for each feature exist only when its
 * config value is above zero, so methods must be given only types whose feature is on.
 */
package me.torlalor.pvpdelay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {
    /**
     * Local per-player boards, used only when the combat-log plugin is not enabled.
     */
    private final HashMap<UUID, Scoreboard> boards;
    /**
     * Remaining time per player in tenths of a second, one map per timer type.
     */
    private HashMap<UUID, Integer> enderTimes;
    private HashMap<UUID, Integer> newPlayerTimes;
    private HashMap<UUID, Integer> goldTimes;
    /**
     * Exact text of the line last written for each player; it is needed to reset that line,
     * because the entry name contains the time.
     */
    private HashMap<UUID, String> enderPrev;
    private HashMap<UUID, String> newPlayerPrev;
    private HashMap<UUID, String> goldPrev;


    private String title;
    private String enderpearlText;
    private String newPlayerText;
    private String goldText;
    private final boolean enderpearlOn;
    private final boolean newPlayerOn;
    private final  boolean goldOn;


    public ScoreboardManager(Plugin p) {
        // These are the same thresholds Main uses, so the maps for a type exist exactly when its
        // listener is registered.
        enderpearlOn = p.getConfig().getInt("enderpearlDelay") > 0;
        newPlayerOn = p.getConfig().getInt("PvPTimerTime") > 0;
        goldOn = p.getConfig().getInt("goldAppleDelay") > 0;
        boards = new HashMap<>();
        this.title = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardTitle"));

        if(enderpearlOn) {
            enderTimes = new HashMap<>();
            enderPrev = new HashMap<>();
            enderpearlText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardEnderpearlText")) + ChatColor.WHITE;
        }
        if(newPlayerOn) {
            newPlayerTimes = new HashMap<>();
            newPlayerPrev = new HashMap<>();
            newPlayerText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardPvPTimerText")) + ChatColor.WHITE;
        }
        if(goldOn) {
            goldTimes = new HashMap<>();
            goldPrev = new HashMap<>();
            goldText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardGoldAppleText")) + ChatColor.WHITE;
        }
        init(p);
    }

    public void init(final Plugin p) {
        new BukkitRunnable(){
            // Shared buffer of ids to drop; removal waits until after iteration so the maps are
            // not structurally changed mid-loop.
            ArrayList<UUID> toRemove = new ArrayList<>();

            @Override
            public void run() {
                if(enderpearlOn) {
                    processScores(enderTimes, enderPrev, toRemove, ScoreType.ENDER_PEARL);
                    for(UUID player : toRemove) {
                        enderTimes.remove(player);
                        enderPrev.remove(player);
                    }
                    toRemove.clear();
                }
                if(newPlayerOn) {
                    processScores(newPlayerTimes, newPlayerPrev, toRemove, ScoreType.NEW_PLAYER);
                    for(UUID player : toRemove) {
                        newPlayerTimes.remove(player);
                        newPlayerPrev.remove(player);
                    }
                    toRemove.clear();
                }
                if(goldOn) {
                    processScores(goldTimes, goldPrev, toRemove, ScoreType.GOLD_APPLE);
                    for(UUID player : toRemove) {
                        goldTimes.remove(player);
                        goldPrev.remove(player);
                    }
                    toRemove.clear();
                }
            }
        }.runTaskTimer(p, 2, 2);
    }

    public void update(Player p, long millis, ScoreType type) {
        long sec = millis - System.currentTimeMillis();
        // Integer division to tenths, e.g. 15000 ms left gives 150, shown as 15.0 and then counted
        // down by the task.
        int seconds = Math.round(sec / 100);
        setScore(p, seconds, type);
        putSeconds(type, p.getUniqueId(), seconds);
    }

    private void processScores(HashMap<UUID, Integer> times, HashMap<UUID, String> previous, ArrayList<UUID> toRemove, ScoreType type) {
        for(Map.Entry<UUID, Integer> t : times.entrySet()) {
            Scoreboard b = getScoreboard(t.getKey());
            // Replacing the value of an existing key is not a structural change, so it is allowed
            // during iteration; offline players still lose a tenth on each run.
            Integer seconds = t.getValue() - 1;
            times.put(t.getKey(), seconds);
            if(Bukkit.getPlayer(t.getKey()) == null) { //Player is offline
                continue;
            }
            // The old line must be cleared before the new one is written, since a changed time
            // makes a new entry.
            b.resetScores(previous.get(t.getKey()));

            // At zero the old line is already cleared, so the board is reapplied and the id is
            // queued for removal.
            if(seconds <= 0) {
                Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                toRemove.add(t.getKey());
                continue;
            }
            setScore(Bukkit.getPlayer(t.getKey()), seconds, type);
        }
    }
    private void setScore(Player p, int seconds, ScoreType type) {
        Scoreboard b = this.getScoreboard(p.getUniqueId());
        double dsec = seconds / 10.0;
        String com = putText(type, p.getUniqueId(), dsec);
        // The score value is fixed at 16; only the entry name carries the time, and the board must
        // have an objective named Combat.
        Score s = b.getObjective("Combat").getScore(com);
        s.setScore(16);
        p.setScoreboard(b);
    }

    private String putText(ScoreType type, UUID uuid, double dsec) {
        String ret = "";
        switch(type) {
            case GOLD_APPLE:
                // Records the text so the next run can reset this exact entry.
                ret = goldText + dsec;
                goldPrev.put(uuid, ret);
                break;
            case ENDER_PEARL:
                ret = enderpearlText + dsec;
                enderPrev.put(uuid, ret);
                break;
            case NEW_PLAYER:
                ret = newPlayerText + dsec;
                newPlayerPrev.put(uuid, ret);
                break;
        }
        return ret;
    }

    private void putSeconds(ScoreType type, UUID uuid, int seconds) {
        switch(type) {
            case GOLD_APPLE:
                goldTimes.put(uuid, seconds);
                break;
            case ENDER_PEARL:
                enderTimes.put(uuid, seconds);
                break;
            case NEW_PLAYER:
                newPlayerTimes.put(uuid, seconds);
                break;
        }
    }

    public void removePlayerProt(UUID uuid) {
        if(Bukkit.getServer().getPlayer(uuid) != null) {
            // Puts the player back on the server's main scoreboard right away instead of waiting
            // for the countdown to end.
            Bukkit.getServer().getPlayer(uuid).setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        }
        if(newPlayerTimes.containsKey(uuid)) {
            newPlayerTimes.remove(uuid);
        }
        if(newPlayerPrev.containsKey(uuid)) {
            // The stale line is also cleared from the stored board, so it does not reappear if
            // that board is applied again.
            getScoreboard(uuid).resetScores(newPlayerPrev.get(uuid));
            newPlayerPrev.remove(uuid);
        }
    }

    @SuppressWarnings("deprecation")
    public Scoreboard getScoreboard(UUID player) {
        // When the combat-log plugin is enabled, its per-player boards are used and created on
        // first request.
        if(Bukkit.getPluginManager().isPluginEnabled("vCombatLog")) {
            if (!getCombatBoard().hasScoreboard(player)) {
                getCombatBoard().createScoreboard(player);
            }
            return getCombatBoard().getScoreboard(player);
        } else {
            if (!boards.containsKey(player)) {
                    Scoreboard b = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
                    // A dummy-criterion objective, changed only by this code and shown in the
                    // sidebar under the configured title.
                    Objective o = b.registerNewObjective("Combat", "dummy");
                    o.setDisplaySlot(DisplaySlot.SIDEBAR);
                    o.setDisplayName(title);
                    boards.put(player, b);
            }
            return boards.get(player);
        }
    }

    private me.torlalor.combatlog.ScoreboardManager getCombatBoard() {
        return me.torlalor.combatlog.Main.getMain().getSManager();
    }

    /**
     * Ender pearl and golden apple map to their own types; null and every other material map to
     * NEW_PLAYER, which is how the protection listener asks for its type.
     */
    public static ScoreType getTypeByMaterial(Material mat) {
        if(mat == Material.ENDER_PEARL) {
            return ScoreType.ENDER_PEARL;
        } else if(mat == Material.GOLDEN_APPLE) {
            return  ScoreType.GOLD_APPLE;
        } else {
            return ScoreType.NEW_PLAYER;
        }

    }

    public enum ScoreType {
        GOLD_APPLE, NEW_PLAYER, ENDER_PEARL
    }
}
