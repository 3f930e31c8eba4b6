/*
 * Applies per-player, per-effect cooldowns to potions, both splashed and drunk. Both handlers pass
 * through processPotionUse. It reads the delay for the potion's base effect from the per-world
 * setting potiondelay.<effect>, then either records a new expiry or denies the use with a message.
 * Denied splash potions are given back to the thrower. Cooldowns of different effects run
 * independently, so one effect's delay never blocks another.
 */
package me.torlalor.pvpdelay;

import java.util.HashMap;
import java.util.UUID;

import me.torlalor.pvpdelay.util.TimeSettings;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;

public class PotionControl implements Listener {
    /**
     * Player id to a map from effect type to the epoch millisecond when that effect may be used
     * again.
     */
    private HashMap<UUID, HashMap<PotionEffectType, Long>> potionDelays = new HashMap<UUID, HashMap<PotionEffectType, Long>>();
    private String potionDeny = Main.getMain().getConfig().getString("potionDenyMessage");
    private TimeSettings util = Main.getMain().getTimeSettings();

    @EventHandler
    public void onPotionUse(PotionSplashEvent e) {
    	System.out.println("Potion splashed");
        // Splashes from non-player sources are not limited.
        if(!(e.getEntity().getShooter() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getEntity().getShooter();
        boolean cancel = processPotionUse(p, (PotionMeta) e.getPotion().getItem().getItemMeta(), p.getWorld());
        e.setCancelled(cancel);

        //If it was cancelled give the potion back
        if(cancel && p.getGameMode() != GameMode.CREATIVE) {
            ItemStack item = e.getPotion().getItem();
            // The refund is a single potion, whatever amount the thrown stack reports.
            item.setAmount(1);
            // addItem returns the stacks that did not fit, and those are dropped at the player's
            // feet so the potion is not lost.
            HashMap<Integer, ItemStack> items = p.getInventory().addItem(item);
            for(ItemStack i : items.values()) {
                p.getLocation().getWorld().dropItem(p.getLocation(), i);
            }
        }
    }
    
    @EventHandler
    public void onPotionConsume(PlayerItemConsumeEvent e) {
    	System.out.println("Potion consumed");
        // Only potions are checked; other consumed items pass through.
        if(e.getItem().getType() != Material.POTION) {return;}
        e.setCancelled(processPotionUse(e.getPlayer(), (PotionMeta) e.getItem().getItemMeta(), e.getPlayer().getWorld()));
    }

    @SuppressWarnings("deprecation")
	private boolean processPotionUse(Player p, PotionMeta potion, World world) {
        PotionEffectType effect = potion.getBasePotionData().getType().getEffectType();
        // Potions without an effect (e.g. water bottles) have no delay
        if(effect == null) {return false;}
        // A delay of zero or less, or no setting at all, leaves the effect unlimited.
        if(getPotionDelay(world, effect) <= 0) {return false;}
        
        if(canUsePotionEffect(p.getUniqueId(), effect)) {
            // Expiry is now plus the delay in seconds, e.g. a 30 s delay gives now + 30000 ms.
            Long time = System.currentTimeMillis() + (getPotionDelay(world, effect) * 1000);
            if(!potionDelays.containsKey(p.getUniqueId())) {
                potionDelays.put(p.getUniqueId(), new HashMap<PotionEffectType, Long>());
            }
            potionDelays.get(p.getUniqueId()).put(effect, time);
        } else {
            Long sec = potionDelays.get(p.getUniqueId()).get(effect) - System.currentTimeMillis();
            // Integer division turns remaining millis into tenths, e.g. 4590 ms gives 45, shown as
            // 4.5.
            Integer seconds = Math.round(sec.intValue() / 100);
            double dsec = seconds / 10.0;
            String send = potionDeny.replaceAll("%time%", Double.toString(dsec));
            p.sendMessage(send);
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
	private boolean canUsePotionEffect(UUID uuid, PotionEffectType effect) {
        if(!potionDelays.containsKey(uuid)) {
            return true;
        } else {
            if(!potionDelays.get(uuid).containsKey(effect)) {
                return true;
            } else {
                // An expired entry is removed before use is allowed, so the inner map keeps only
                // cooldowns that have not yet been rechecked after expiry.
                if(potionDelays.get(uuid).get(effect) < System.currentTimeMillis()) {
                    potionDelays.get(uuid).remove(effect);
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
	private Integer getPotionDelay(World world, PotionEffectType effect) {
        // The key is built from the lower-cased effect name, e.g. an effect named SPEED reads
        // potiondelay.speed; an absent value comes back as 0.
        Integer time = util.getPerWorldTime(world, "potiondelay." + effect.getName().toLowerCase());
        return time == null ? 0 : time;
    }
}
