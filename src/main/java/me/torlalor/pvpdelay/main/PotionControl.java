/*
 * Puts a per-effect cooldown on potions, both thrown splash potions and drunk ones. Each effect's
 * delay comes from PotionUtil for the world involved, and effects with a delay of zero or less are
 * never limited. Cooldowns are kept per player and per effect type. Using one potion therefore
 * blocks any other potion that carries an effect still cooling down.
 */
package me.torlalor.pvpdelay.main;

import java.util.HashMap;
import java.util.UUID;

import me.torlalor.pvpdelay.main.util.PotionUtil;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionControl implements Listener
{
    /**
     * Maps each player UUID to an inner map from effect type to the epoch-millisecond time that
     * effect's cooldown ends.
     */
    private HashMap<UUID, HashMap<PotionEffectType, Long>> potionDelays = new HashMap();
    private String potionDeny = Main.getMain().getConfig().getString("potionDenyMessage");
    private PotionUtil util = new PotionUtil(Main.getMain().getTimeSettings());


    @EventHandler
    public void onPotionUse(PotionSplashEvent e)
    {
        // Splash potions thrown by anything other than a player are not limited.
        if(!(e.getEntity().getShooter() instanceof Player))
            return;

        Player p = (Player) e.getEntity().getShooter();
        for(PotionEffect effect : e.getPotion().getEffects())
        {
            // The delay is looked up for the world where the potion entity is.
            if(util.getPotionDelay(e.getEntity().getLocation().getWorld(), effect) <= 0)
                continue;
            if(canUsePotionEffect(p.getUniqueId(), effect.getType()))
            {
                Long time = System.currentTimeMillis() + util.getPotionDelay(e.getEntity().getLocation().getWorld(), effect) * 1000;
                // The inner map is created on a player's first limited effect and reused
                // afterward.
                if(!potionDelays.containsKey(p.getUniqueId()))
                    potionDelays.put(p.getUniqueId(), new HashMap());
                HashMap<PotionEffectType, Long> data = potionDelays.get(p.getUniqueId());
                data.put(effect.getType(), time);
            }
            else
            {
                //calculate seconds left to 1 precision (1.1, 1.2 etc.)
                Long sec = potionDelays.get(p.getUniqueId()).get(effect.getType())- System.currentTimeMillis();
                // Remaining milliseconds are cut to tenths, so 1,560 ms gives 15 and then 1.5
                // seconds.
                Integer seconds = Math.round(sec.intValue() / 100);
                double dsec = seconds / 10.0;
                String send = potionDeny.replaceAll("%time%", Double.toString(dsec));
                p.sendMessage(send);
                e.setCancelled(true);
                //don't give the potion back in creative mode
                if(p.getGameMode() == GameMode.CREATIVE)
                    return;

                //give the potion back since they can't use it
                ItemStack item = e.getPotion().getItem();
                // Refunds exactly one potion, whatever the stack size of the thrown item.
                item.setAmount(1);
                //if their inv is full, drop item on ground
                HashMap<Integer, ItemStack> items = p.getInventory().addItem(item);
                // addItem returns the stacks that did not fit, and each one is dropped at the
                // player's location.
                for(ItemStack i : items.values()) {
                    p.getLocation().getWorld().dropItem(p.getLocation(), i);
                }
                // Leaves the loop at the first blocked effect, so no later effects in the potion
                // are checked.
                return;
            }
        }
    }

    @EventHandler
    public void onPotionConsume(PlayerItemConsumeEvent e)
    {
        if(e.getItem().getType() != Material.POTION)
            return;


        Potion potion = Potion.fromItemStack(e.getItem());

        Player p = e.getPlayer();
        // Unlike the splash handler, this loop keeps going after a denial, so each blocked effect
        // sends its own message.
        for(PotionEffect effect : potion.getEffects())
        {
            if(util.getPotionDelay(e.getPlayer().getWorld(), effect) <= 0)
                continue;
            if(canUsePotionEffect(p.getUniqueId(), effect.getType()))
            {
                Long time = System.currentTimeMillis() + util.getPotionDelay(e.getPlayer().getWorld(), effect) * 1000;
                if(!potionDelays.containsKey(p.getUniqueId()))
                    potionDelays.put(p.getUniqueId(), new HashMap());
                HashMap<PotionEffectType, Long> data = potionDelays.get(p.getUniqueId());
                data.put(effect.getType(), time);
            }
            else
            {
                //calculate seconds left to 1 precision (1.1, 1.2 etc.)
                Long sec = potionDelays.get(e.getPlayer().getUniqueId()).get(effect.getType()) - System.currentTimeMillis();
                Integer seconds = Math.round(sec.intValue() / 100);
                double dsec = seconds / 10.0;
                String send = potionDeny.replaceAll("%time%", Double.toString(dsec));
                // Resyncs the player's inventory with the client because the drink is cancelled.
                e.getPlayer().updateInventory();
                e.getPlayer().sendMessage(send);
                e.setCancelled(true);
            }
        }
    }

    public boolean canUsePotionEffect(UUID uuid, PotionEffectType effect)
    {
        if(!potionDelays.containsKey(uuid))
            return true;
        else
        {
            if(!potionDelays.get(uuid).containsKey(effect))
                return true;
            // An expired effect is removed and allowed, but the player's inner map stays even if
            // it becomes empty.
            if(potionDelays.get(uuid).get(effect) < System.currentTimeMillis())
            {
                potionDelays.get(uuid).remove(effect);
                return true;
            }
            else
                return false;
        }
    }
}
