// Stand-in for Bukkit's org.bukkit.scoreboard.Scoreboard: objectives by name, each with its scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective o = new Objective(name);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    /** Takes the entry off every objective. */
    public void resetScores(String entry) {
        for (Objective o : objectives.values()) {
            o.getScores().remove(entry);
        }
    }
}
