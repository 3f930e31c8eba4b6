// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: an amount of one item, with a potion's data if it is one.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private PotionMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Null until set, not a copy; Bukkit returns a copy or fresh meta.
     */
    public PotionMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(PotionMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return type + (meta == null ? "" : "(" + meta.getBasePotionData().getType() + ")") + " x" + amount;
    }
}
