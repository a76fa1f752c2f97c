// Stand-in for Paper's API (stubs/): a world and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class World {
    private final UUID uid = UUID.randomUUID();
    private final List<Entity> entities = new ArrayList<>();

    public UUID getUID() { return uid; }

    public void addEntity(Entity entity) { entities.add(entity); }

    /** Living entities not yet removed. */
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity living && entity.isValid()) out.add(living);
        }
        return out;
    }
}
