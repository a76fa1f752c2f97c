// Stand-in for Paper's API (stubs/): an entity took damage of some cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
    /**
     * Subset of Paper's causes; CUSTOM and SUICIDE, for example, are missing.
     */
    public enum DamageCause {
        ENTITY_ATTACK, PROJECTILE, FALL, LAVA, FIRE, FIRE_TICK, DROWNING, DRYOUT, LIGHTNING, FREEZE, CONTACT,
        BLOCK_EXPLOSION, ENTITY_EXPLOSION, SUFFOCATION, CRAMMING, FALLING_BLOCK, HOT_FLOOR, VOID, STARVATION,
        POISON, WITHER, MAGIC, DRAGON_BREATH, SONIC_BOOM, FLY_INTO_WALL, THORNS
    }

    private final DamageCause cause;

    public EntityDamageEvent(Entity damagee, DamageCause cause) {
        super(damagee);
        this.cause = cause;
    }

    public DamageCause getCause() { return cause; }
}
