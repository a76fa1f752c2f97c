package com.zalbenor.endling.listen;

import com.zalbenor.endling.EndlingPlugin;
import com.zalbenor.endling.origin.Origins;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.SpeciesNames;
import com.zalbenor.endling.ui.Messages;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTransformEvent;

/**
 * Names the last wild members of a species "Relict <Species>" once a loss leaves 1 to relict-names.threshold
 * of them. Registered after DeathListener, so the count it reads already has the loss.
 */
public final class RelictListener implements Listener {

    private final EndlingPlugin plugin;
    private final PopulationStore store;
    private final Origins origins;

    public RelictListener(EndlingPlugin plugin, PopulationStore store, Origins origins) {
        this.plugin = plugin;
        this.store = store;
        this.origins = origins;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDeath(EntityDeathEvent e) {
        nameRelicts(e.getEntity());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTransform(EntityTransformEvent e) {
        nameRelicts(e.getEntity());
    }

    private void nameRelicts(Entity lost) {
        if (!plugin.config().relictNamesEnabled) return;
        PopulationStore.Row row = store.row(lost.getType().name());
        if (row == null || row.remaining() < 1 || row.remaining() > plugin.config().relictThreshold) return;
        Component name = Messages.render("Relict " + SpeciesNames.display(row.species()));
        for (World world : Bukkit.getWorlds()) {
            for (LivingEntity living : world.getLivingEntities()) {
                // The lost mob itself may still be in the world while its event runs.
                if (living == lost || living.getType() != lost.getType()) continue;
                if (living.customName() == null && !origins.isDomestic(living)) living.customName(name);
            }
        }
    }
}
