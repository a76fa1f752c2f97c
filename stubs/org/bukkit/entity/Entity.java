// Stand-in for Paper's API (stubs/): an entity, with its persistent data and custom name.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component customName;
    private boolean removed;

    public Entity(EntityType type) { this.type = type; }

    public EntityType getType() { return type; }
    /**
     * Gives the enum constant and ignores any custom name, which Paper would return first.
     */
    public String getName() { return type.name(); }
    public UUID getUniqueId() { return uuid; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public void remove() { removed = true; }
    public boolean isValid() { return !removed; }
    public Component customName() { return customName; }
    public void customName(Component name) { customName = name; }
}
