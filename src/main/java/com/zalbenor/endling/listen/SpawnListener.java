package com.zalbenor.endling.listen;

import com.zalbenor.endling.EndlingPlugin;
import com.zalbenor.endling.origin.Origins;
import com.zalbenor.endling.pop.PopulationStore;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.EntitiesLoadEvent;

/**
 * Tags wild mobs and gates natural spawning through the population store; a refused natural spawn is
 * cancelled.
 *
 * <p>{@code ChunkLoadEvent} remembers newly generated chunks, and their entities are censused when the
 * matching {@code EntitiesLoadEvent} arrives.
 */
public final class SpawnListener implements Listener {

    /** Spawn reasons that mark a mob as domestic rather than wild. */
    private static final Set<SpawnReason> DOMESTIC = EnumSet.of(
            SpawnReason.BREEDING, SpawnReason.EGG, SpawnReason.DISPENSE_EGG,
            SpawnReason.SPAWNER_EGG, SpawnReason.SPAWNER, SpawnReason.TRIAL_SPAWNER,
            SpawnReason.CURED, SpawnReason.DUPLICATION, SpawnReason.COMMAND, SpawnReason.CUSTOM);

    /** Cap on remembered fresh chunks per world. */
    private static final int FRESH_CHUNK_CAP = 4096;

    private final EndlingPlugin plugin;
    private final PopulationStore store;
    private final Origins origins;
    private final Random random = new Random();

    /** Fresh chunks awaiting their census, keyed by world UID. */
    private final Map<UUID, LinkedHashSet<Long>> freshChunks = new HashMap<>();

    public SpawnListener(EndlingPlugin plugin, PopulationStore store, Origins origins) {
        this.plugin = plugin;
        this.store = store;
        this.origins = origins;
    }

    /**
     * HIGH runs before MONITOR listeners, and spawns already cancelled by others neither use
     * population nor get tagged.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent e) {
        String species = e.getEntityType().name();
        // Untracked species are never cancelled or tagged.
        if (!store.tracked(species)) return;

        SpawnReason reason = e.getSpawnReason();
        // Domestic reasons are always allowed, are tagged, and never consume population.
        if (DOMESTIC.contains(reason)) {
            origins.markDomestic(e.getEntity());
            return;
        }
        // Other reasons pass untagged and without a population check.
        if (reason != SpawnReason.NATURAL && reason != SpawnReason.CHUNK_GEN) return;

        // The random value feeds the store's spawn decision; a refusal cancels the spawn.
        if (!store.allowNaturalSpawn(species, random)) {
            e.setCancelled(true);
            return;
        }
        origins.markWild(e.getEntity());
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent e) {
        // Only newly generated chunks await a census.
        if (!e.isNewChunk()) return;
        LinkedHashSet<Long> keys = freshChunks.computeIfAbsent(e.getWorld().getUID(), id -> new LinkedHashSet<>());
        keys.add(e.getChunk().getChunkKey());
        // insertion-order iteration: oldest first, so the eldest entry is the one to drop.
        if (keys.size() > FRESH_CHUNK_CAP) {
            Iterator<Long> oldest = keys.iterator();
            oldest.next();
            oldest.remove();
        }
    }

    /** The census moment for fresh chunks, once their entities have loaded. */
    @EventHandler
    public void onEntitiesLoad(EntitiesLoadEvent e) {
        LinkedHashSet<Long> keys = freshChunks.get(e.getWorld().getUID());
        // Removing the key means each fresh chunk is censused once. Chunks that were never
        // recorded or were evicted are ignored.
        if (keys == null || !keys.remove(e.getChunk().getChunkKey())) return;

        List<Entity> cull = new ArrayList<>();
        for (Entity entity : e.getEntities()) {
            if (!(entity instanceof LivingEntity)) continue;
            String species = entity.getType().name();
            // Entities already tagged, such as those a chunk-generation spawn event marked, are
            // not gated a second time.
            if (!store.tracked(species) || origins.tagged(entity)) continue;
            if (store.allowNaturalSpawn(species, random)) {
                origins.markWild(entity);
            } else {
                cull.add(entity);
            }
        }
        if (!cull.isEmpty()) {
            // Remove on the next tick, outside the load event.
            plugin.getServer().getScheduler().runTask(plugin, () -> cull.forEach(Entity::remove));
        }
    }
}
