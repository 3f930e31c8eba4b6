// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType: the effects, under Bukkit's names.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOW, INCREASE_DAMAGE, HEAL, HARM, REGENERATION, FIRE_RESISTANCE, WATER_BREATHING, INVISIBILITY,
    NIGHT_VISION, WEAKNESS, POISON;

    public String getName() {
        return name();
    }
}
