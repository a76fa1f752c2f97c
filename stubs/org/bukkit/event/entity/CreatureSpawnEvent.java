// Stand-in for Paper's API (stubs/): a creature is about to spawn; cancelled, it does not.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    /**
     * Only some of the reasons Paper defines; valueOf rejects the rest.
     */
    public enum SpawnReason {
        NATURAL, CHUNK_GEN, BREEDING, EGG, DISPENSE_EGG, SPAWNER_EGG, SPAWNER, TRIAL_SPAWNER, CURED,
        DUPLICATION, COMMAND, CUSTOM, JOCKEY
    }

    private final SpawnReason reason;
    private boolean cancelled;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public SpawnReason getSpawnReason() { return reason; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
