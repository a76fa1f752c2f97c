// Stand-in for Paper's API (stubs/): whatever can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource { }
