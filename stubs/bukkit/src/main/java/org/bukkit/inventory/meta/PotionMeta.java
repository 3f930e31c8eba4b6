// Stand-in for Bukkit's org.bukkit.inventory.meta.PotionMeta: a potion item's base potion.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;

public class PotionMeta {
    private final PotionData base;

    public PotionMeta(PotionData base) {
        this.base = base;
    }

    public PotionData getBasePotionData() {
        return base;
    }
}
