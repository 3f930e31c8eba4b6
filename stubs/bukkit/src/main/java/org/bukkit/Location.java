// Stand-in for Bukkit's org.bukkit.Location: only the world a place is in.
package org.bukkit;

public class Location {
    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
