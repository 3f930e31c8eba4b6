/*
 * Gives players a timed shield from player-versus-player damage on their first join. Joining
 * stores an expiry time, and the damage handler cancels hits to or from a protected player. The
 * pvptimer command lets a player drop their own protection early. isProtected both answers the
 * check and deletes expired entries, so the map only shrinks when a player is checked or gives up
 * protection.
 */
package me.torlalor.pvpdelay.main;

import java.util.HashMap;
import java.util.UUID;

import me.torlalor.pvpdelay.main.util.TimeSettings;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class NewPlayerProtection implements Listener, CommandExecutor
{
    /**
     * Maps each player UUID to the epoch-millisecond time their protection ends.
     */
    private HashMap<UUID, Long> times = new HashMap();
    private TimeSettings prot = Main.getMain().getTimeSettings();
    private String timeLeft = Main.getMain().getConfig().getString("PvPTimerTimeLeftMessage");
    private String attacked = Main.getMain().getConfig().getString("PvPTimerAttackedMessage");
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        // Returning players get no protection.
        if(e.getPlayer().hasPlayedBefore())
            return;
        Long protTime = System.currentTimeMillis() + prot.getPerWorldTime(e.getPlayer().getWorld(), "PvPTimerTime") * 1000;
        times.put(e.getPlayer().getUniqueId(), protTime);
        if(Main.getMain().getSManager() != null)
            Main.getMain().getSManager().updatePlayerProt(e.getPlayer(), protTime);
    }
    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent e)
    {
        // An event already cancelled elsewhere is left alone, and no message is sent.
        if(e.isCancelled())
            return;
        Player player;
        Player damager;
        if(!(e.getEntity() instanceof Player))
            return;
        player = (Player) e.getEntity();

        // Projectiles count as damage from the player who shot them; projectiles from non-player
        // shooters are ignored.
        if(e.getDamager() instanceof Projectile)
        {
            if(!(((Projectile) e.getDamager()).getShooter() instanceof Player))
                return;
            damager = (Player) ((Projectile) e.getDamager()).getShooter();
        }
        else
        {
            if(!(e.getDamager() instanceof Player))
                return;
            damager = (Player) e.getDamager();
        }

        if(isProtected(player))
        {
            // isProtected has just returned true, so the entry is present; the time left is shown
            // in tenths, so 45,670 ms gives 45.6.
            Long sec = times.get(player.getUniqueId()) - System.currentTimeMillis();
            Integer seconds = Math.round(sec.intValue() / 100);
            double dsec = seconds / 10.0;
            String send = attacked.replaceAll("%time%", Double.toString(dsec));
            damager.sendMessage(send);
            e.setCancelled(true);
        }

        // Checked separately from the victim, so a hit between two protected players sends the
        // damager both messages.
        if(isProtected(damager))
        {
            Long sec = times.get(damager.getUniqueId()) - System.currentTimeMillis();
            Integer seconds = Math.round(sec.intValue() / 100);
            double dsec = seconds / 10.0;
            String send = timeLeft.replaceAll("%time%", Double.toString(dsec));
            damager.sendMessage(send);
            e.setCancelled(true);
        }
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {

        // Acts only when the typed label is pvptimer, ignoring case.
        if(commandLabel.equalsIgnoreCase("pvptimer"))
        {
            if(!(sender instanceof Player))
            {
                sender.sendMessage(ChatColor.RED + "Only players can use this command");
                return true;
            }

            Player p = (Player) sender;
            if(!isProtected(p))
            {
             p.sendMessage(ChatColor.RED + "You aren't protected from pvp!");
             return true;
            }
            // Removing the entry ends protection at once, and the scoreboard is updated to match.
            times.remove(p.getUniqueId());
            if(Main.getMain().getSManager() != null)
                Main.getMain().getSManager().removePlayerProt(p.getUniqueId());
            p.sendMessage(ChatColor.GREEN + "Your PvP protection has been removed.");

        }
        return false;
    }

    private boolean isProtected(Player p)
    {
        if(!times.containsKey(p.getUniqueId()))
            return false;
        // Expired entries are removed here as a side effect, so later checks go straight to the
        // missing-key case.
        if(times.get(p.getUniqueId()) < System.currentTimeMillis())
        {
            times.remove(p.getUniqueId());
            return false;
        }
        return true;
    }
}
