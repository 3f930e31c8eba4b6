// Stand-in for Bukkit's org.bukkit.entity.ThrownPotion: a thrown splash potion and the item it was.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;

public class ThrownPotion extends Projectile {
    private final ItemStack item;

    public ThrownPotion(Entity shooter, ItemStack item) {
        super("potion", shooter);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public Collection<PotionEffect> getEffects() {
        return Potion.fromItemStack(item).getEffects();
    }
}
