// Stand-in for Bukkit's org.bukkit.entity.Projectile: something shot, that knows who shot it.
package org.bukkit.entity;

public class Projectile extends Entity {
    private final Entity shooter;

    public Projectile(String name, Entity shooter) {
        super(name, shooter.getWorld());
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
