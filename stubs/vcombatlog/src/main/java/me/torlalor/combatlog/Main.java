// Stand-in for the vCombatLog plug-in's main class: enabled as "vCombatLog", it keeps a board for each
// player that other plug-ins may write on.
package me.torlalor.combatlog;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main main;
    private final ScoreboardManager sManager = new ScoreboardManager();

    @Override
    public void onEnable() {
        main = this;
    }

    public static Main getMain() {
        return main;
    }

    public ScoreboardManager getSManager() {
        return sManager;
    }
}
