// Stand-in for Bukkit's org.bukkit.potion.PotionData: a potion's base type.
package org.bukkit.potion;

public class PotionData {
    private final PotionType type;

    public PotionData(PotionType type) {
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }
}
