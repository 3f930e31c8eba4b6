/*
 * Enforces a per-player cooldown on one item type. Each matching interaction either starts a
 * cooldown, whose length comes from the per-world time setting named configName plus "Delay", or
 * is cancelled with a message showing the time still left. Expiry times are kept in memory by
 * player id, and the optional scoreboard manager is told of each new cooldown.
 */
package me.torlalor.pvpdelay;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.torlalor.pvpdelay.util.TimeSettings;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ItemCooldown implements Listener {
    /**
     * Maps each player id to the epoch millisecond at which their cooldown ends; entries are
     * overwritten by later uses, never removed.
     */
    private HashMap<UUID, Long> times = new HashMap<UUID, Long>();
    private TimeSettings delay = Main.getMain().getTimeSettings();
    private String timeLeft;
    private String configName;
    private Material item;
    private List<Action> actions;

    public ItemCooldown(Material item, String configName, Action...actions) {
        this.configName = configName;
        this.timeLeft = Main.getMain().getConfig().getString(configName+"TimeLeft");
        this.item = item;
        this.actions = Arrays.asList(actions);
    }
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // With no actions given, every action counts; otherwise only the listed click actions are
        // checked.
        if(actions.isEmpty() || actions.contains(e.getAction())) {
            if(e.getItem() != null) {
                if(e.getItem().getType() != item) {return;}
                if(canUse(e.getPlayer().getUniqueId())) {
                    Long time = System.currentTimeMillis() + (delay.getPerWorldTime(e.getPlayer().getWorld(), configName + "Delay") * 1000);
                    times.put(e.getPlayer().getUniqueId(), time);
                    if(Main.getMain().getSManager() != null) {
                        Main.getMain().getSManager().update(e.getPlayer(), time, ScoreboardManager.getTypeByMaterial(item));
                    }
                } else {
                    Long sec = times.get(e.getPlayer().getUniqueId()) - System.currentTimeMillis();
                    // Remaining millis become tenths of a second by integer division, e.g. 2345 ms
                    // gives 23, shown as 2.3.
                    Integer seconds = Math.round(sec.intValue() / 100);
                    double dsec = seconds / 10.0;
                    String send = timeLeft.replaceAll("%time%", Double.toString(dsec));
                    e.getPlayer().sendMessage(send);
                    // The inventory is resent along with cancelling, so the client's view of the
                    // item matches the server.
                    e.getPlayer().updateInventory();
                    e.setCancelled(true);
                }
            }
        }
    }

    private boolean canUse(UUID player) {
        if(!times.containsKey(player)) {
            return true;
        } else {
            // An expiry still in the future, even by one millisecond, blocks use.
            if(times.get(player) < System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }
}
