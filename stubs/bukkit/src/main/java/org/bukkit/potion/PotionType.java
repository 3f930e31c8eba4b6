// Stand-in for Bukkit's org.bukkit.potion.PotionType: the kinds of potion and the effect each gives.
package org.bukkit.potion;

public enum PotionType {
    WATER(null), SPEED(PotionEffectType.SPEED), SLOWNESS(PotionEffectType.SLOW),
    STRENGTH(PotionEffectType.INCREASE_DAMAGE), INSTANT_HEAL(PotionEffectType.HEAL),
    INSTANT_DAMAGE(PotionEffectType.HARM), REGEN(PotionEffectType.REGENERATION),
    FIRE_RESISTANCE(PotionEffectType.FIRE_RESISTANCE), WATER_BREATHING(PotionEffectType.WATER_BREATHING),
    INVISIBILITY(PotionEffectType.INVISIBILITY), NIGHT_VISION(PotionEffectType.NIGHT_VISION),
    WEAKNESS(PotionEffectType.WEAKNESS), POISON(PotionEffectType.POISON);

    private final PotionEffectType effect;

    PotionType(PotionEffectType effect) {
        this.effect = effect;
    }

    /** The effect, or null for a potion that has none, such as a water bottle. */
    public PotionEffectType getEffectType() {
        return effect;
    }
}
