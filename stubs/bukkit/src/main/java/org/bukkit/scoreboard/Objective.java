// Stand-in for Bukkit's org.bukkit.scoreboard.Objective: a named list of entries with scores, shown in a slot.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {
    private final Map<String, Integer> scores = new HashMap<>();
    private String displayName;
    private DisplaySlot slot;

    Objective(String name) {
        this.displayName = name;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /** Each entry and its score. */
    public Map<String, Integer> getScores() {
        return scores;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }
}
