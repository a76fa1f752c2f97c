/*
 * Starts the plugin. It writes the default config if there is none, reads it, loads saved counts
 * and then applies the configured populations to the store. It then builds the shared Origins,
 * Broadcaster and Journal, hands them with the store to the listeners and the command, and
 * schedules two repeating tasks. One task saves periodically. The other, if regeneration is
 * enabled, adds a point to every configured species and passes each result to the broadcaster. On
 * disable, a forced save writes the counts.
 */
package com.zalbenor.endling;

import com.zalbenor.endling.census.Journal;
import com.zalbenor.endling.config.EndlingConfig;
import com.zalbenor.endling.listen.DeathListener;
import com.zalbenor.endling.listen.JournalListener;
import com.zalbenor.endling.listen.RelictListener;
import com.zalbenor.endling.listen.SpawnListener;
import com.zalbenor.endling.origin.Origins;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.ui.Broadcaster;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** The plugin's main class: builds the census and sets its listeners, recipe, command and tasks going. */
public final class EndlingPlugin extends JavaPlugin {

    /**
     * The server runs 20 ticks per second, and the scheduler takes its delays and periods in
     * ticks.
     */
    private static final long TICKS_PER_SECOND = 20;

    private EndlingConfig config;
    private PopulationStore store;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = new EndlingConfig(getConfig(), getLogger());
        store = new PopulationStore(new File(getDataFolder(), "populations.yml"), getLogger());
        // Load before configure, so the saved counts are clamped to the new initials.
        store.load();
        store.configure(config.populations, config.multiplier, config.thresholds);

        Origins origins = new Origins(this);
        Broadcaster broadcaster = new Broadcaster(this);
        Journal journal = new Journal(this);
        PluginManager plugins = getServer().getPluginManager();
        plugins.registerEvents(new SpawnListener(this, store, origins), this);
        plugins.registerEvents(new DeathListener(this, store, origins, broadcaster), this);
        plugins.registerEvents(new RelictListener(this, store, origins), this);
        plugins.registerEvents(new JournalListener(this, store, journal), this);
        // The Journal is built either way, because JournalListener needs it. Only the crafting
        // recipe depends on the setting.
        if (config.journalEnabled) Bukkit.addRecipe(journal.recipe());
        getCommand("endling").setExecutor(new EndlingCommand(this, store, origins));

        BukkitScheduler scheduler = getServer().getScheduler();
        // For example, save-interval-seconds 10 gives 200 ticks. The first save also waits a full
        // interval rather than running at start.
        long saveTicks = config.saveIntervalSeconds * TICKS_PER_SECOND;
        // Passing false makes the save write only when a count has changed since the last write.
        scheduler.runTaskTimer(this, () -> store.save(false), saveTicks, saveTicks);
        if (config.regenEnabled) {
            // For example, 0.05 minutes per point is 0.05 × 60 × 20 = 60 ticks. The floor of 1
            // keeps the period valid for tiny values that would round to 0.
            long regenTicks = Math.max(1, Math.round(config.regenMinutesPerPoint * 60 * TICKS_PER_SECOND));
            scheduler.runTaskTimer(this, () -> {
                // The increment yields null for a species already at its initial count or at zero,
                // and that result is passed on as it is.
                for (String species : config.populations.keySet()) broadcaster.handleRecovery(store.increment(species));
            }, regenTicks, regenTicks);
        }
    }

    @Override
    public void onDisable() {
        // Passing true writes the file even when nothing changed, so the last counts are kept at
        // shutdown.
        store.save(true);
    }

    /**
     * The command and the listeners read settings through this accessor, so it is only set once
     * onEnable has run.
     */
    public EndlingConfig config() { return config; }
}
