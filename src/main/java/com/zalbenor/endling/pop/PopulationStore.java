package com.zalbenor.endling.pop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The census ledger: how many wild members of each tracked species remain out of their initial
 * population. Persists the remaining counts to a YAML file.
 */
public final class PopulationStore {

    /** A species's census at a glance. */
    public record Row(String species, int initial, int remaining, Tier tier) {
        /** Fraction of the census remaining, 0..1. A zero-initial row reports 0. */
        public double fraction() { return initial <= 0 ? 0 : (double) remaining / initial; }
    }

    /** The result of changing a species count — enough for announcements and the admin panel. */
    public record Change(String species, int initial, int before, int after, Tier tierBefore, Tier tierAfter) {
        /**
         * These rely on Tier declaration order, where a higher ordinal is more severe. Staying
         * within one tier counts as neither worsened nor improved.
         */
        public boolean worsened() { return tierAfter.ordinal() > tierBefore.ordinal(); }
        public boolean improved() { return tierAfter.ordinal() < tierBefore.ordinal(); }
    }

    private final File file;
    private final Logger logger;

    /** Scaled initial population per species. */
    private final LinkedHashMap<String, Integer> initial = new LinkedHashMap<>();
    /** Remaining wild population per species. */
    private final Map<String, Integer> remaining = new HashMap<>();
    private Thresholds thresholds = Thresholds.DEFAULT;
    /**
     * Every mutation and configure set this flag. save writes only when it is set, unless
     * bypassed.
     */
    private boolean dirty;

    public PopulationStore(File file, Logger logger) {
        this.file = file;
        this.logger = logger;
    }

    /** Loads the remaining counts from disk. Call before configure so the loaded counts get clamped. */
    public void load() {
        // With no file or no "remaining" section, the counts stay empty and configure starts every
        // species at its full initial.
        if (!file.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yaml.getConfigurationSection("remaining");
        if (section == null) return;
        // Loaded counts are not clamped here. Species absent from the next configure are dropped
        // there.
        for (String species : section.getKeys(false)) remaining.put(species, section.getInt(species));
    }

    /**
     * (Re)roll initial populations with the given multiplier, clamping each remaining to its new initial.
     * Species missing from the loaded counts start at their full initial.
     */
    public void configure(Map<String, Integer> basePopulations, double multiplier, Thresholds thresholds) {
        this.thresholds = thresholds;
        initial.clear();
        Map<String, Integer> kept = new HashMap<>();
        for (Map.Entry<String, Integer> entry : basePopulations.entrySet()) {
            // Example: base 7 × 1.5 = 10.5, which rounds to 11. A negative result clamps to 0.
            int scaled = (int) Math.max(0, Math.round(entry.getValue() * multiplier));
            initial.put(entry.getKey(), scaled);
            Integer existing = remaining.get(entry.getKey());
            // A saved count is clamped into 0..scaled. Saved 15 against a new initial of 11 keeps
            // 11.
            kept.put(entry.getKey(), existing == null ? scaled : Math.max(0, Math.min(existing, scaled)));
        }
        // Rebuilding from kept drops species that are no longer in basePopulations.
        remaining.clear();
        remaining.putAll(kept);
        dirty = true;
    }

    public void save(boolean bypassDirty) {
        if (!dirty && !bypassDirty) return;
        YamlConfiguration yaml = new YamlConfiguration();
        for (Map.Entry<String, Integer> entry : initial.entrySet()) {
            // Only tracked species are written. A species with no count is saved at its full
            // initial.
            yaml.set("remaining." + entry.getKey(), remaining.getOrDefault(entry.getKey(), entry.getValue()));
        }
        try {
            yaml.save(file);
            // The flag is cleared only after a successful write, so a failed save is retried on
            // the next call.
            dirty = false;
        } catch (IOException ex) {
            logger.warning("Could not save " + file.getName() + ": " + ex.getMessage());
        }
    }

    public boolean tracked(String species) { return initial.containsKey(species); }

    /** Record a wild death. Returns the change, or null if the species isn't tracked. */
    public Change decrement(String species) {
        Integer init = initial.get(species);
        if (init == null) return null;
        int before = remaining.getOrDefault(species, init);
        // At 0 the count stays 0. A Change is still returned, with before, after and tier all
        // unchanged.
        int after = Math.max(0, before - 1);
        remaining.put(species, after);
        dirty = true;
        return new Change(species, init, before, after, Tier.of(before, init, thresholds), Tier.of(after, init, thresholds));
    }

    /**
     * Nudge a species recovery forward by one. Returns the change, or null when the species isn't tracked,
     * is extinct (dead is dead — restoration only works while some remain), or is already at its initial.
     */
    public Change increment(String species) {
        Integer init = initial.get(species);
        if (init == null) return null;
        int before = remaining.getOrDefault(species, init);
        // When initial is 0, before is 0 too, so the first test rejects it.
        if (before <= 0 || before >= init) return null;
        int after = before + 1;
        remaining.put(species, after);
        dirty = true;
        return new Change(species, init, before, after, Tier.of(before, init, thresholds), Tier.of(after, init, thresholds));
    }

    /** Admin set. Returns the change, or null if the species isn't tracked. */
    public Change set(String species, int value) {
        Integer init = initial.get(species);
        if (init == null) return null;
        int before = remaining.getOrDefault(species, init);
        // Clamped to 0..initial. With initial 11, set(-5) gives 0 and set(99) gives 11.
        int after = Math.max(0, Math.min(value, init));
        remaining.put(species, after);
        dirty = true;
        return new Change(species, init, before, after, Tier.of(before, init, thresholds), Tier.of(after, init, thresholds));
    }

    /**
     * Decide a natural spawn. Untracked species spawn freely. Critical or extinct species never spawn
     * naturally; otherwise a spawn happens at a chance equal to the remaining fraction, so a mob that is
     * still common spawns near-normally and a mob down to its last few individuals sees it vanishingly seldom.
     */
    public boolean allowNaturalSpawn(String species, Random random) {
        Integer init = initial.get(species);
        if (init == null) return true;
        int rem = remaining.getOrDefault(species, init);
        Tier tier = Tier.of(rem, init, thresholds);
        // Zero remaining or zero initial is already EXTINCT here, so the division below never has
        // a zero divisor.
        if (tier == Tier.EXTINCT || tier == Tier.CRITICAL) return false;
        // Example: 6 of 11 remaining spawns with chance 6/11 ≈ 0.545.
        return random.nextDouble() < (double) rem / init;
    }

    /** Builds this species's census row, or null when it isn't tracked. */
    public Row row(String species) {
        Integer init = initial.get(species);
        if (init == null) return null;
        int rem = remaining.getOrDefault(species, init);
        return new Row(species, init, rem, Tier.of(rem, init, thresholds));
    }

    /**
     * Rows follow initial's insertion order, the iteration order of basePopulations at the last
     * configure.
     */
    public List<Row> rows() {
        List<Row> out = new ArrayList<>(initial.size());
        for (String species : initial.keySet()) out.add(row(species));
        return out;
    }
}
