// Stand-in for Paper's API (stubs/): the entity types of config.yml and of the README.
package org.bukkit.entity;

public enum EntityType {
    COW, PIG, SHEEP, CHICKEN, RABBIT, FOX, WOLF, POLAR_BEAR,
    ZOMBIE, SKELETON, ZOMBIFIED_PIGLIN, SLIME, MAGMA_CUBE, PLAYER, ARROW
}
