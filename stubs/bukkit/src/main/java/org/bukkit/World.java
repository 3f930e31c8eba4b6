// Stand-in for Bukkit's org.bukkit.World: a named world; what is dropped on its ground is told on the console.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * This returns nothing here, unlike Bukkit, which returns the dropped Item.
     */
    public void dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print("dropped " + item + " on the ground of " + location.getWorld().getName());
    }
}
