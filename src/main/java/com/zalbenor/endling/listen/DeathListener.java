package com.zalbenor.endling.listen;

import com.zalbenor.endling.EndlingPlugin;
import com.zalbenor.endling.origin.Origins;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.ui.Broadcaster;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTransformEvent;

/**
 * Counts genuine deaths of wild mobs - and transformations that end a wild life. The origin store decides
 * what is wild; the population store takes the loss.
 */
public final class DeathListener implements Listener {

    private final EndlingPlugin plugin;
    private final PopulationStore store;
    private final Origins origins;
    private final Broadcaster broadcaster;

    public DeathListener(EndlingPlugin plugin, PopulationStore store, Origins origins,
                         Broadcaster broadcaster) {
        this.plugin = plugin;
        this.store = store;
        this.origins = origins;
        this.broadcaster = broadcaster;
    }

    /**
     * MONITOR runs after other handlers and only observes; players are never counted. A cancelled
     * death leaves the mob alive, so nothing is counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDeath(EntityDeathEvent e) {
        LivingEntity dead = e.getEntity();
        if (dead instanceof Player) return;
        String species = dead.getType().name();
        // Only tracked species that aren't domestic cost population.
        if (!store.tracked(species) || origins.isDomestic(dead)) return;

        Attribution.Fate fate = Attribution.of(dead);
        // When the setting is off, only deaths attributed to a player count.
        if (!plugin.config().countNonPlayerKills && !fate.byPlayer()) return;

        broadcaster.handle(store.decrement(species), fate.text());
    }

    /**
     * A cancelled transform leaves the mob alive, so nothing is counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTransform(EntityTransformEvent e) {
        if (!plugin.config().countTransforms) return;
        Entity source = e.getEntity();
        String species = source.getType().name();
        if (!store.tracked(species) || origins.isDomestic(source)) return;

        // The transformed bodies are no longer wild - mark them domestic, then count the loss.
        for (Entity result : e.getTransformedEntities()) origins.markDomestic(result);
        // A slime splits as it dies, and onDeath has already counted that death.
        if (e.getTransformReason() == EntityTransformEvent.TransformReason.SPLIT) return;

        broadcaster.handle(store.decrement(species), Attribution.transformPhrase(e.getTransformReason()));
    }
}
