/*
 * Checks the rules the jobs rest on, without starting a server: tier boundaries, config
 * normalisation and fallbacks, the store's scaling, clamping and save-on-change, kill attribution
 * wording, and census ordering. Objects are built directly, with YamlConfiguration feeding the
 * config and a temporary folder holding the store file.
 */
package com.zalbenor.endling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbenor.endling.config.EndlingConfig;
import com.zalbenor.endling.listen.Attribution;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.Thresholds;
import com.zalbenor.endling.pop.Tier;
import com.zalbenor.endling.ui.CensusView;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on. */
class RulesTest {

    private static final Logger LOG = Logger.getAnonymousLogger();

    @TempDir
    Path dir;

    @Test
    void tierTakesTheWorseTierAtABoundaryAndNothingLeftIsExtinct() {
        Thresholds t = Thresholds.DEFAULT;
        // The remaining-to-initial ratios checked here are 0.1, 0.25, 0.5 and 0.6.
        assertEquals(Tier.CRITICAL, Tier.of(1, 10, t));
        assertEquals(Tier.ENDANGERED, Tier.of(1, 4, t));
        assertEquals(Tier.VULNERABLE, Tier.of(5, 10, t));
        assertEquals(Tier.HEALTHY, Tier.of(6, 10, t));
        // Zero remaining or zero initial both mean extinct, whatever the other number is.
        assertEquals(Tier.EXTINCT, Tier.of(0, 10, t));
        assertEquals(Tier.EXTINCT, Tier.of(3, 0, t));
    }

    private static EndlingConfig config(Map<String, Object> values) {
        YamlConfiguration yaml = new YamlConfiguration();
        // YamlConfiguration.set treats dotted keys as paths, so "thresholds.critical" lands inside
        // a thresholds section.
        values.forEach(yaml::set);
        return new EndlingConfig(yaml, LOG);
    }

    @Test
    void configNormalisesSpeciesSkipsBadOnesAndFloorsSettings() {
        EndlingConfig c = config(Map.of("populations", Map.of("minecraft:cow", 5, "pig", 3, "DODO", 4, "SHEEP", -1),
                "population-multiplier", -2, "regeneration.minutes-per-point", 0, "relict-names.threshold", 0,
                "save-interval-seconds", 1, "thresholds.critical", "low"));
        // Keys are uppercased with the namespace cut. DODO is not an EntityType and SHEEP has a
        // negative count, so both are dropped.
        assertEquals(Map.of("COW", 5, "PIG", 3), c.populations);
        // The other settings are floored: the multiplier -2 becomes 0.0, minutes-per-point 0
        // becomes 0.05, the relict threshold 0 becomes 1, and a 1-second save interval becomes 10.
        // A non-numeric critical value restores the default thresholds.
        assertEquals(0.0, c.multiplier);
        assertEquals(0.05, c.regenMinutesPerPoint);
        assertEquals(1, c.relictThreshold);
        assertEquals(10, c.saveIntervalSeconds);
        assertEquals(Thresholds.DEFAULT, c.thresholds);
        // Setting only one threshold still falls back to the defaults. The full, descending set on
        // the next line is kept.
        assertEquals(Thresholds.DEFAULT, config(Map.of("thresholds.endangered", 0.6)).thresholds);
        assertEquals(new Thresholds(0.6, 0.3, 0.2), config(Map.of("thresholds", Map.of("vulnerable", 0.6, "endangered", 0.3, "critical", 0.2))).thresholds);
    }

    @Test
    void storeScalesClampsAndDropsOnConfigure() {
        File file = dir.resolve("populations.yml").toFile();
        PopulationStore store = new PopulationStore(file, LOG);
        store.configure(Map.of("COW", 10, "PIG", 10), 1.0, Thresholds.DEFAULT);
        store.set("COW", 9);
        store.save(false);
        PopulationStore next = new PopulationStore(file, LOG);
        next.load();
        // The saved count is 9. The new initial is 5 × 1.5 = 7.5, which becomes 8, so remaining is
        // clamped to 8. PIG is no longer configured and is dropped.
        next.configure(Map.of("COW", 5), 1.5, Thresholds.DEFAULT);
        assertEquals(8, next.row("COW").initial());
        assertEquals(8, next.row("COW").remaining());
        assertFalse(next.tracked("PIG"));
    }

    @Test
    void storeRefusesRecoveryWhenExtinctOrFullAndClampsSet() {
        PopulationStore store = new PopulationStore(dir.resolve("p.yml").toFile(), LOG);
        store.configure(Map.of("COW", 10), 1.0, Thresholds.DEFAULT);
        // A full species cannot recover. At 0 it cannot either, since extinct species do not
        // regenerate. Set clamps -5 to 0 and 99 to the initial 10.
        assertNull(store.increment("COW"));
        assertEquals(0, store.set("COW", -5).after());
        assertNull(store.increment("COW"));
        assertEquals(10, store.set("COW", 99).after());
    }

    @Test
    void storeSavesOnlyWhenChangedUnlessBypassed() {
        File file = dir.resolve("populations.yml").toFile();
        PopulationStore store = new PopulationStore(file, LOG);
        store.configure(Map.of("COW", 10), 1.0, Thresholds.DEFAULT);
        // The first save writes the file. After it is deleted, an unforced save writes nothing
        // because no count changed, while a forced one writes again.
        store.save(false);
        assertTrue(file.delete());
        store.save(false);
        assertFalse(file.exists());
        store.save(true);
        assertTrue(file.exists());
    }

    @Test
    void attributionCreditsPlayersShootersMobsAndCauses() {
        World world = new World();
        Player alice = new Player("Alice", world, false, Set.of());
        LivingEntity skeleton = new LivingEntity(EntityType.SKELETON);
        // Credit goes to a killing player first, then to a projectile's shooter, then to the
        // damaging entity. A projectile with no shooter is "shot down".
        assertEquals(new Attribution.Fate("was killed by Alice", true), fate(alice, skeleton));
        assertEquals(new Attribution.Fate("was killed by Alice", true), fate(null, new Projectile(EntityType.ARROW, alice)));
        assertEquals(new Attribution.Fate("was killed by a Skeleton", false), fate(null, new Projectile(EntityType.ARROW, skeleton)));
        assertEquals(new Attribution.Fate("was shot down", false), fate(null, new Projectile(EntityType.ARROW, null)));
        assertEquals(new Attribution.Fate("was killed by Alice", true), fate(null, alice));
        assertEquals(new Attribution.Fate("was killed by a Skeleton", false), fate(null, skeleton));
        LivingEntity cow = new LivingEntity(EntityType.COW);
        // With no last damage cause the phrase is plain "died". An ENTITY_ATTACK cause on its own
        // also gives "died".
        assertEquals(new Attribution.Fate("died", false), Attribution.of(cow));
        cow.setLastDamageCause(new EntityDamageEvent(cow, DamageCause.FALL));
        assertEquals(new Attribution.Fate("fell to its death", false), Attribution.of(cow));
        assertEquals("died", Attribution.phrase(DamageCause.ENTITY_ATTACK));
    }

    /**
     * Builds a fresh cow with the given killer and an entity-attack damage event from the damager,
     * then asks Attribution for its fate.
     */
    private static Attribution.Fate fate(Player killer, Entity damager) {
        LivingEntity cow = new LivingEntity(EntityType.COW);
        cow.setKiller(killer);
        cow.setLastDamageCause(new EntityDamageByEntityEvent(damager, cow, DamageCause.ENTITY_ATTACK));
        return Attribution.of(cow);
    }

    /**
     * Turns the components into plain text so the lines can be compared as strings.
     */
    private static List<String> plain(List<Component> lines) { return lines.stream().map(Server::plain).toList(); }

    @Test
    void censusListsMostDepletedFirstAndSummaryLeavesOutEmptySpecies() {
        List<PopulationStore.Row> rows = List.of(
                new PopulationStore.Row("PIG", 10, 5, Tier.VULNERABLE),
                new PopulationStore.Row("COW", 10, 1, Tier.CRITICAL),
                new PopulationStore.Row("SHEEP", 10, 1, Tier.CRITICAL),
                new PopulationStore.Row("FOX", 0, 0, Tier.EXTINCT));
        // The full list puts the most depleted first: Fox at 0/0, then Cow and Sheep at 1/10, then
        // Pig at 5/10.
        assertEquals(List.of("— Wild census —", "Fox — 0/0 Extinct in the wild", "Cow — 1/10 Critically endangered",
                "Sheep — 1/10 Critically endangered", "Pig — 5/10 Vulnerable"), plain(CensusView.full(rows)));
        // The summary names the critical species, counts vulnerable and healthy ones and leaves
        // out the empty Fox.
        assertEquals(List.of("— Wild census —", "Critically endangered: Cow, Sheep",
                "1 vulnerable, 0 healthy. Sneak-use for the full list."), plain(CensusView.summary(rows)));
        // An empty census still prints the header and zero counts.
        assertEquals(List.of("— Wild census —", "0 vulnerable, 0 healthy. Sneak-use for the full list."),
                plain(CensusView.summary(List.of())));
    }
}
