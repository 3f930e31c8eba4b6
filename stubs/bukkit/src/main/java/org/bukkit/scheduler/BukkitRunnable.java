// Stand-in for Bukkit's org.bukkit.scheduler.BukkitRunnable: a task run on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs the task after delay ticks, then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, delay, period);
    }
}
