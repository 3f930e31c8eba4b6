// Stand-in for Bukkit's old org.bukkit.potion.Potion: a potion item's effects, read from its base potion.
package org.bukkit.potion;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.inventory.ItemStack;

public class Potion {
    private final PotionType type;

    public Potion(PotionType type) {
        this.type = type;
    }

    public static Potion fromItemStack(ItemStack item) {
        return new Potion(item.getItemMeta().getBasePotionData().getType());
    }

    public Collection<PotionEffect> getEffects() {
        PotionEffectType effect = type.getEffectType();
        return effect == null ? Collections.emptyList() : Collections.singletonList(new PotionEffect(effect));
    }
}
