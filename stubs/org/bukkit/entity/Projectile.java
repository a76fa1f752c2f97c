// Stand-in for Paper's API (stubs/): a projectile and whoever shot it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
    private final ProjectileSource shooter;

    public Projectile(EntityType type, ProjectileSource shooter) {
        super(type);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() { return shooter; }
}
