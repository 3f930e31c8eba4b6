/*
 * Shows per-player countdowns for the ender pearl delay, new-player PvP protection and golden
 * apple delay as sidebar lines on each player's scoreboard. The three updatePlayer methods start
 * or restart a countdown from a deadline in milliseconds and store the remaining time in tenths of
 * a second. A repeating task started from the constructor lowers every stored count by two each
 * run, redraws the line, and drops entries that reach zero. Each countdown keeps its own pair of
 * maps, one for the remaining tenths and one for the last drawn text, keyed by player UUID.
 * getScoreboard supplies the board for all of these, either from the combat-log plugin's manager
 * when it is enabled or from a lazily built local one.
 */
package me.torlalor.pvpdelay.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {
	
	 /**
	  * Local boards, used only while the combat-log plugin is disabled; each holds a sidebar
	  * objective named "Combat".
	  */
	 private final HashMap<UUID, Scoreboard> boards = new HashMap<UUID, Scoreboard>();
	 /**
	  * Remaining ender pearl delay in tenths of a second, so 34 means 3.4 seconds.
	  */
	 private final HashMap<UUID, Integer> enderTimes = new HashMap<UUID, Integer>();
	 private final HashMap<UUID, Integer> newPlayerTimes = new HashMap<UUID, Integer>();
	 private final HashMap<UUID, Integer> goldTimes = new HashMap<UUID, Integer>();
	 
	 /**
	  * Exact sidebar text last drawn for each player, kept so resetScores can remove that line
	  * before a new value is drawn.
	  */
	 private final HashMap<UUID, String> enderPrev = new HashMap<UUID, String>();
	 private final HashMap<UUID, String> newPlayerPrev = new HashMap<UUID, String>();
	 private final HashMap<UUID, String> goldPrev = new HashMap<UUID, String>();
	 private final String title;
	 private final String enderpearlText;
	 private final String newPlayerText;
	 private final String goldText;
	 private final boolean enderpearlOn;
	 private final boolean newPlayerOn;
	 private final boolean goldOn;
	
	public ScoreboardManager(Plugin p) {
		// Every configured text has '&' color codes translated, and each label gets WHITE appended
		// so the number after it shows in white.
		title = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardTitle"));
		enderpearlText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardEnderpearlText")) + ChatColor.WHITE;
		newPlayerText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardPvPTimerText")) + ChatColor.WHITE;
		goldText = ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("scoreboardGoldAppleText")) + ChatColor.WHITE;
		
        // A countdown is handled only when its configured delay is above zero; when it is off, the
        // task skips its map.
        enderpearlOn = p.getConfig().getInt("enderpearlDelay") > 0;
        newPlayerOn = p.getConfig().getInt("PvPTimerTime") > 0;
        goldOn = p.getConfig().getInt("goldAppleDelay") > 0;
		init(p);
	}
	
	public void init(final Plugin p) {
		new BukkitRunnable() {
            // Collects UUIDs that finished during one section and is cleared after each, because
            // removing keys from a HashMap while iterating its entrySet would throw
            // ConcurrentModificationException.
            ArrayList<UUID> toRemove = new ArrayList<UUID>();
            
			public void run() {
			    //Lots of code reuse... this could probably be combined into an array.
				if (enderpearlOn) {
                    for (Map.Entry<UUID, Integer> t : enderTimes.entrySet()) {
                        Scoreboard b = getScoreboard(t.getKey());
                        // The task runs every 4 ticks, which is 0.2 seconds at 20 ticks per
                        // second, so two tenths are taken off each run: 34 becomes 32 and shows
                        // 3.2.
                        Integer seconds = t.getValue() - 2;
                        enderTimes.put(t.getKey(), seconds);
                        // An offline player's count still drops, but their board is not touched
                        // while they are away.
                        if (Bukkit.getPlayer(t.getKey()) == null) {
                            continue;
                        }
                        // At zero or below, the old line is cleared and nothing new is drawn; the
                        // entry is queued for removal after the loop.
                        if (seconds <= 0) {
                            b.resetScores(enderPrev.get(t.getKey()));
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                            toRemove.add(t.getKey());
                        } else {
                            b.resetScores(enderPrev.get(t.getKey()));
                            double dSec = (double)seconds / 10;
                            String com = enderpearlText + dSec;
                            enderPrev.put(t.getKey(), com);
                            // Each distinct value is its own score entry with the same score of
                            // 16, which is why the previous text must be reset first or old
                            // numbers would pile up in the sidebar.
                            Score s = b.getObjective("Combat").getScore(com);
                            s.setScore(16);
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                        }
                    }
                    for (UUID u : toRemove) {
                        enderTimes.remove(u);
                        enderPrev.remove(u);
                    }
                    toRemove.clear();
                }
				
                if (newPlayerOn) {
                    for (Map.Entry<UUID, Integer> t : newPlayerTimes.entrySet()) {
                        Scoreboard b = getScoreboard(t.getKey());
                        Integer seconds = t.getValue() - 2;
                        newPlayerTimes.put(t.getKey(), seconds);
                        if (Bukkit.getPlayer(t.getKey()) == null) {
                            continue;
                        }
                        if (seconds <= 0) {
                            b.resetScores(newPlayerPrev.get(t.getKey()));
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                            toRemove.add(t.getKey());
                        } else {
                            b.resetScores(newPlayerPrev.get(t.getKey()));
                            double dSec = (double)seconds / 10;
                            String com = newPlayerText + dSec;
                            newPlayerPrev.put(t.getKey(), com);
                            Score s = b.getObjective("Combat").getScore(com);
                            s.setScore(16);
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                        }
                    }
                    for (UUID u : toRemove) {
                        newPlayerTimes.remove(u);
                        newPlayerPrev.remove(u);
                    }
                    toRemove.clear();
                }
				
                if (goldOn) {
                    for (Map.Entry<UUID, Integer> t : goldTimes.entrySet()) {
                        Scoreboard b = getScoreboard(t.getKey());
                        Integer seconds = t.getValue() - 2;
                        goldTimes.put(t.getKey(), seconds);
                        if (Bukkit.getPlayer(t.getKey()) == null) {
                            continue;
                        }
                        if (seconds <= 0) {
                            b.resetScores(goldPrev.get(t.getKey()));
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                            toRemove.add(t.getKey());
                        } else {
                            b.resetScores(goldPrev.get(t.getKey()));
                            double dSec = (double)seconds / 10;
                            String com = goldText + dSec;
                            goldPrev.put(t.getKey(), com);
                            Score s = b.getObjective("Combat").getScore(com);
                            s.setScore(16);
                            Bukkit.getServer().getPlayer(t.getKey()).setScoreboard(b);
                        }
                    }
                    for (UUID u : toRemove) {
                        goldTimes.remove(u);
                        goldPrev.remove(u);
                    }
                    toRemove.clear();
                }
			}
		}.runTaskTimer(p, 4, 4);
	}

	@SuppressWarnings("deprecation")
    public void updatePlayerEnderpearl(Player p, Long millis) {
		Scoreboard b = getScoreboard(p.getUniqueId());
		// millis is an absolute deadline; the remaining milliseconds are cut to tenths by integer
		// division, for example 3450 ms left gives 34 and shows "3.4".
		Long sec = millis - System.currentTimeMillis();
		Integer seconds = Math.round(sec.intValue() / 100);
		double dsec = seconds / 10.0;
		String com = enderpearlText + dsec;
		// The text is stored before drawing so the next task run can reset exactly this line.
		enderPrev.put(p.getUniqueId(), com);
		
		Objective o1 = b.getObjective("Combat");
		Score s = o1.getScore(com);
		s.setScore(16);
		p.setScoreboard(b);
		// Putting a new count replaces any running one, so calling this again restarts the
		// countdown from the new deadline.
		enderTimes.put(p.getUniqueId(), seconds);
	}
	
	@SuppressWarnings("deprecation")
    public void updatePlayerProt(Player p, Long millis) {
       Scoreboard b = getScoreboard(p.getUniqueId());
		Long sec = millis - System.currentTimeMillis();
		Integer seconds = Math.round(sec.intValue() / 100);
		double dsec = seconds / 10.0;
		String com = newPlayerText + dsec;
		newPlayerPrev.put(p.getUniqueId(), com);
		
		Objective o1 = b.getObjective("Combat");
		Score s = o1.getScore(com);
		s.setScore(16);
		p.setScoreboard(b);
		newPlayerTimes.put(p.getUniqueId(), seconds);
	}
	
    @SuppressWarnings("deprecation")
    public void updatePlayerGoldApple(Player p, Long millis) {
       Scoreboard b = getScoreboard(p.getUniqueId());
        Long sec = millis - System.currentTimeMillis();
        Integer seconds = Math.round(sec.intValue() / 100);
        double dsec = seconds / 10.0;
        String com = goldText + dsec;
        goldPrev.put(p.getUniqueId(), com);
        
        Objective o1 = b.getObjective("Combat");
        Score s = o1.getScore(com);
        s.setScore(16);
        p.setScoreboard(b);
        goldTimes.put(p.getUniqueId(), seconds);
    }
	
	/**
	 * Ends PvP protection at once: an online player is switched back to the server's main
	 * scoreboard, and the protection count and stored text are dropped whether or not the player
	 * is online.
	 */
	public void removePlayerProt(UUID uuid) {
		if(Bukkit.getServer().getPlayer(uuid) != null) {
	        Bukkit.getServer().getPlayer(uuid).setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		}
	        if (newPlayerTimes.containsKey(uuid)) {
	            newPlayerTimes.remove(uuid);
	        }
	        if (newPlayerPrev.containsKey(uuid)) {
	            newPlayerPrev.remove(uuid);
	        }
	}
	
	public Scoreboard getScoreboard(UUID player) {
	    //Check if vCombatLog creates a scoreboard. If so, we NEED to prioritize its scoreboard.
	    if (Bukkit.getPluginManager().isPluginEnabled("vCombatLog")) {
	        if (!getCombatBoard().hasScoreboard(player)) {
	            getCombatBoard().createScoreboard(player);
	        }
	        return getCombatBoard().getScoreboard(player);
	    }
	    //Otherwise, just create a new scoreboard if we need one.
	    if (!boards.containsKey(player)) {
    	    Scoreboard b = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
    	    Objective o = b.registerNewObjective("Combat", "dummy");
    	    o.setDisplaySlot(DisplaySlot.SIDEBAR);
    	    o.setDisplayName(title);
    	    boards.put(player, b);
	    }
	    return boards.get(player);
	}
	
	/**
	 * Reaches the combat-log plugin's scoreboard manager through its static main instance; it is
	 * called only after that plugin is confirmed enabled.
	 */
	private me.torlalor.combatlog.ScoreboardManager getCombatBoard() {
	    return me.torlalor.combatlog.Main.getMain().getSManager();
	}
}
