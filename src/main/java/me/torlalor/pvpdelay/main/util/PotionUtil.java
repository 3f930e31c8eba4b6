/*
 * Maps a potion effect to its configured use delay, looked up per world through TimeSettings. The
 * effect type's Bukkit name picks a key under "potiondelay.", and that key is resolved for the
 * given world.
 */
package me.torlalor.pvpdelay.main.util;

import org.bukkit.World;
import org.bukkit.potion.PotionEffect;

public class PotionUtil {
    private TimeSettings settings;
    
    public PotionUtil(TimeSettings settings) {
        this.settings = settings;
    }
    /**
     * Decides the delay for a potion effect type and returns it.
     * @param world
     * @param effect
     * @return result
     */
    public Integer getPotionDelay(World world, PotionEffect effect) {
        switch (effect.getType().getName()) {
            case "INCREASE_DAMAGE":
                return settings.getPerWorldTime(world, "potiondelay.strength");
            case "WATER_BREATHING":
                return settings.getPerWorldTime(world, "potiondelay.water_breathing");
            case "FIRE_RESISTANCE":
                return settings.getPerWorldTime(world, "potiondelay.fire_resistance");
            case "HARM":
                return settings.getPerWorldTime(world, "potiondelay.harming");
            case "HEAL":
                return settings.getPerWorldTime(world, "potiondelay.healing");
            case "SPEED":
                return settings.getPerWorldTime(world, "potiondelay.speed");
            case "NIGHT_VISION":
                return settings.getPerWorldTime(world, "potiondelay.night_vision");
            case "INVISIBILITY":
                return settings.getPerWorldTime(world, "potiondelay.invisibility");
            case "POISON":
                return settings.getPerWorldTime(world, "potiondelay.poison");
            case "WEAKNESS":
                return settings.getPerWorldTime(world, "potiondelay.weakness");
            case "SLOW":
                return settings.getPerWorldTime(world, "potiondelay.slowness");
            case "REGENERATION":
                return settings.getPerWorldTime(world, "potiondelay.regeneration");
            default:
                return 0;
        }
    }
}
