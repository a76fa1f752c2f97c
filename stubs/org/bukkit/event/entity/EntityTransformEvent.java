// Stand-in for Paper's API (stubs/): an entity is about to turn into others.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTransformEvent extends EntityEvent implements Cancellable {
    /**
     * Fewer reasons than Paper's, which also has PIGLIN_ZOMBIFIED and METAMORPHOSIS, among others.
     */
    public enum TransformReason { LIGHTNING, SHEARED, INFECTION, CURED, DROWNED, FROZEN, SPLIT, UNKNOWN }

    private final List<Entity> transformed;
    private final TransformReason reason;
    private boolean cancelled;

    public EntityTransformEvent(Entity original, List<Entity> transformed, TransformReason reason) {
        super(original);
        this.transformed = transformed;
        this.reason = reason;
    }

    public List<Entity> getTransformedEntities() { return transformed; }
    public TransformReason getTransformReason() { return reason; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
