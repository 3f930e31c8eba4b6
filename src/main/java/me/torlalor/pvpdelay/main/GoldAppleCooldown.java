/*
 * Applies the same timed lockout as the ender pearl listener to eating golden apples. A successful
 * eat records an expiry from the per-world goldAppleDelay and updates the scoreboard if one is
 * present. An early attempt is cancelled with a message showing the time left.
 */
package me.torlalor.pvpdelay.main;

import java.util.HashMap;
import java.util.UUID;

import me.torlalor.pvpdelay.main.util.TimeSettings;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class GoldAppleCooldown implements Listener {
    /**
     * Maps each player UUID to an expiry time in epoch milliseconds; a later eat replaces the old
     * value.
     */
    private HashMap<UUID, Long> times = new HashMap();
    private TimeSettings delay = Main.getMain().getTimeSettings();
    private String timeLeft = Main.getMain().getConfig().getString("goldAppleTimeLeft");

    @EventHandler
    public void onGoldApple(PlayerItemConsumeEvent e)
    {
        if(e.getItem() == null)
            return;
        if(e.getItem().getType() != Material.GOLDEN_APPLE)
            return;
        if(canUse(e.getPlayer().getUniqueId()))
        {
            // The per-world delay in seconds is multiplied by 1000, so a 30-second delay gives now
            // plus 30,000 ms.
            Long time = System.currentTimeMillis() + delay.getPerWorldTime(e.getPlayer().getWorld(), "goldAppleDelay") * 1000;
            times.put(e.getPlayer().getUniqueId(), time);
            if(Main.getMain().getSManager() != null)
                Main.getMain().getSManager().updatePlayerGoldApple(e.getPlayer(), time);
        }
        else
        {
            //calculate seconds left to 1 precision (1.1, 1.2 etc.)
            Long sec = times.get(e.getPlayer().getUniqueId()) - System.currentTimeMillis();
            Integer seconds = Math.round(sec.intValue() / 100);
            double dsec = seconds / 10.0;
            String send = timeLeft.replaceAll("%time%", Double.toString(dsec));
            e.getPlayer().sendMessage(send);
            e.getPlayer().updateInventory();
            // Cancelling the consume event stops the apple from being eaten.
            e.setCancelled(true);
        }
    }

    private boolean canUse(UUID player)
    {
        if(!times.containsKey(player))
        {
            return true;
        }
        else
        {
            if(times.get(player) < System.currentTimeMillis())
                return true;
            else
                return false;
        }
    }
}
