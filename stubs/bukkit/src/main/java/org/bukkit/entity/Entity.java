// Stand-in for Bukkit's org.bukkit.entity.Entity: a named thing in a world (a player, a mob, a projectile).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final String name;
    protected World world;

    public Entity(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world);
    }
}
