// Stand-in for vCombatLog's ScoreboardManager: one board a player, whose sidebar objective "Combat" carries
// vCombatLog's own title.
package me.torlalor.combatlog;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {
    private final HashMap<UUID, Scoreboard> boards = new HashMap<>();

    public boolean hasScoreboard(UUID player) {
        return boards.containsKey(player);
    }

    public void createScoreboard(UUID player) {
        Scoreboard b = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective o = b.registerNewObjective("Combat", "dummy");
        o.setDisplaySlot(DisplaySlot.SIDEBAR);
        o.setDisplayName(ChatColor.RED + "vCombatLog");
        boards.put(player, b);
    }

    public Scoreboard getScoreboard(UUID player) {
        return boards.get(player);
    }
}
