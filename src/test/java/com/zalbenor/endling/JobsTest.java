/*
 * Exercises the plugin end to end by starting a Console over a temporary server directory, feeding
 * it console lines and asserting on what is printed. Standard output is swapped for a buffer
 * before each test and put back after. Both start and run reset that buffer, so each returns only
 * its own output. Each test begins with start, which can first write a config.yml into the
 * plugin's data folder.
 */
package com.zalbenor.endling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Each job as the stand-in server runs it: plugin.yml, onEnable, events, ticks and commands. */
class JobsTest {

    /**
     * Only cows are tracked, at 10. The text ends inside the populations section, so tests append
     * indented entries or top-level settings, as in COWS + "  SHEEP: 10\n".
     */
    private static final String COWS = "populations:\n  COW: 10\n";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Console console;

    @BeforeEach
    void capture() {
        stdout = System.out;
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restore() {
        // Restoring the real stream keeps later tests and the test runner from printing into a
        // stale buffer.
        System.setOut(stdout);
    }

    /** Writes config.yml (unless null) and starts the server; returns what the start printed. */
    private String start(String config) throws Exception {
        if (config != null) {
            // The config is written before the Console is built, so the plugin reads it on enable.
            Path file = dataFolder().resolve("config.yml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        // The buffer is reset before the Console is constructed, so the returned text is only what
        // startup printed.
        out.reset();
        console = new Console(dir.toFile());
        return out.toString(StandardCharsets.UTF_8);
    }

    private Path dataFolder() { return dir.resolve("plugins/Endling"); }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so "a x b x" split on "x" gives 3
     * pieces and a count of 2. The part is a regex, which is why brackets are escaped where it is
     * used.
     */
    private static int count(String text, String part) { return text.split(part, -1).length - 1; }

    @Test
    void firstStartWritesConfigAndBadValuesOnlyWarn() throws Exception {
        assertTrue(start(null).contains("Endling enabled"));
        assertTrue(Files.readString(dataFolder().resolve("config.yml")).contains("POLAR_BEAR: 30"));
        console.stop();

        // The thresholds here rise instead of fall and DODO is no EntityType. Both only warn, and
        // the plugin still enables.
        String log = start(COWS + "  DODO: 5\nthresholds:\n  vulnerable: 0.1\n  endangered: 0.2\n  critical: 0.3\n");
        assertTrue(log.contains("populations.DODO is not an EntityType"));
        assertTrue(log.contains("using defaults"));
        assertTrue(log.contains("Endling enabled"));
    }

    @Test
    void naturalSpawnsAreGatedAndDomesticOnesTagged() throws Exception {
        start(COWS);
        // Both spawns pass while cows are healthy. The natural one is tagged origin 0 and the bred
        // one origin 1.
        assertTrue(run("spawn COW NATURAL", "spawn COW BREEDING").contains("#2 COW spawned"));
        String list = run("list");
        assertTrue(list.contains("#1 COW endling:origin=0") && list.contains("#2 COW endling:origin=1"), list);

        run("cmd console endling set COW 1");
        // At a count of 1, the natural and chunk-generation spawns are cancelled, while breeding
        // still yields mob #3.
        String critical = run("spawn COW NATURAL", "spawn COW CHUNK_GEN", "spawn COW BREEDING");
        assertEquals(2, count(critical, "COW spawn cancelled"), critical);
        assertTrue(critical.contains("#3 COW spawned"));
    }

    @Test
    void freshChunkMobsAreTaggedWildOrRemovedNextTick() throws Exception {
        start(COWS + "  SHEEP: 10\n");
        // Chunk mobs survive their first tick. After one tick the cow is tagged wild and the
        // sheep, whose species is at 1, is gone.
        run("cmd console endling set SHEEP 1", "chunk COW SHEEP");
        assertTrue(run("list").contains("#2 SHEEP"));
        run("tick 1");
        String list = run("list");
        assertTrue(list.contains("#1 COW endling:origin=0"), list);
        assertFalse(list.contains("SHEEP"), list);
    }

    @Test
    void lastWildDeathIsAnnouncedWithTitleAndJingle() throws Exception {
        start(COWS);
        run("spawn COW NATURAL", "join Alice", "cmd console endling set COW 1");
        String death = run("kill 1 shot Alice");
        assertTrue(death.contains("[broadcast] [Endling] ☠ The last wild Cow was killed by Alice."), death);
        assertTrue(death.contains("[Alice] title: EXTINCT / The last wild Cow was killed by Alice"), death);
        // The jingle is spread over ticks. In 80 ticks Alice hears 7 sounds.
        assertEquals(7, count(run("tick 80"), "\\[Alice\\] sound: "));
    }

    @Test
    void domesticDeathsAndNonPlayerKillsDoNotCountWhenSwitchedOff() throws Exception {
        start(COWS + "count-non-player-kills: false\n");
        run("spawn COW BREEDING", "spawn COW NATURAL", "spawn SKELETON NATURAL", "join Alice", "cmd console endling set COW 2");
        run("kill 1 by Alice", "kill 2 by 3");
        // With non-player kills off, neither the bred cow killed by Alice nor the wild cow killed
        // by the skeleton lowers the count, so it reads 2 before and after.
        assertTrue(run("cmd console endling set COW 2").contains("Cow: 2 → 2 of 10"));
    }

    @Test
    void wildTransformCountsAndItsResultsAreDomestic() throws Exception {
        start(COWS + "  SLIME: 10\n");
        run("spawn COW NATURAL", "cmd console endling set COW 1");
        assertTrue(run("transform 1 LIGHTNING ZOMBIFIED_PIGLIN").contains("The last wild Cow was struck by lightning."));
        assertTrue(run("list").contains("#2 ZOMBIFIED_PIGLIN endling:origin=1"));
        // A slime's split follows its death, which alone is counted.
        run("spawn SLIME NATURAL", "kill 3 FALL");
        // The slime count reads 9 before the set, so the death removed one point and the split
        // added none.
        assertTrue(run("cmd console endling set SLIME 9").contains("Slime: 9 → 9 of 10"));
    }

    @Test
    void wildCensusJournalReportsOncePerClick() throws Exception {
        start(COWS);
        assertTrue(run("join Alice").contains("[Alice] discovered recipe endling:wild_census"));
        assertTrue(run("craft Alice BOOK COMPASS").contains("Alice crafted Wild Census"));
        run("spawn COW NATURAL", "spawn ZOMBIE NATURAL");
        // Exactly one action-bar report per use shows the journal answers a click once.
        assertEquals(1, count(run("use Alice 1"), "action bar: Wild Cow: 10 of 10 remain — Healthy"));
        // Each later use comes after a tick so that it counts as a new click.
        assertTrue(run("tick 1", "use Alice 2").contains("action bar: Zombie — not tracked."));
        assertTrue(run("tick 1", "use Alice").contains("0 vulnerable, 1 healthy."));
        assertTrue(run("tick 1", "use Alice sneak").contains("chat: Cow — 10/10 Healthy"));
        // Without the census permission Alice gets no output at all.
        assertFalse(run("deny Alice endling.census", "tick 1", "use Alice").contains("[Alice]"));
    }

    @Test
    void populationsRegenerateAndRecoveryIsAnnounced() throws Exception {
        start(COWS + "regeneration:\n  minutes-per-point: 0.05\n");
        run("cmd console endling set COW 5");
        // At 0.05 minutes per point the first regeneration falls on tick 60, taking cows from 5 to
        // 6, which is healthy.
        assertTrue(run("tick 60").contains("[broadcast] [Endling] Wild Cow are recovering: 6 of 10 remain — healthy."));
    }

    @Test
    void countsAreSavedPeriodicallyAndAtStopAndReloaded() throws Exception {
        start(COWS + "save-interval-seconds: 10\n");
        Path saved = dataFolder().resolve("populations.yml");
        // A 10-second interval is 200 ticks, so one periodic save has run by then.
        run("cmd console endling set COW 4", "tick 200");
        assertTrue(Files.readString(saved).contains("COW: 4"));
        run("cmd console endling set COW 3");
        console.stop();
        assertTrue(Files.readString(saved).contains("COW: 3"));

        start(null);
        // After restart with the saved file, the count is still 3, shown as 3 → 3.
        assertTrue(run("cmd console endling set COW 3").contains("Cow: 3 → 3 of 10"));
    }

    @Test
    void lastWildMembersAreNamedRelicts() throws Exception {
        start(COWS);
        // Setting 6 and losing cow #1 leaves 5. The remaining wild cow #2 is named, and the bred
        // cow #3 keeps its origin tag and no name.
        run("spawn COW NATURAL", "spawn COW NATURAL", "spawn COW BREEDING", "cmd console endling set COW 6", "kill 1 FALL");
        String list = run("list");
        assertTrue(list.contains("#2 COW \"Relict Cow\""), list);
        assertTrue(list.contains("#3 COW endling:origin=1"), list);
    }

    @Test
    void adminSetsACount() throws Exception {
        start(COWS);
        // A namespaced, lowercase key is accepted.
        assertTrue(run("cmd console endling set minecraft:cow 3").contains("[console] Cow: 10 → 3 of 10 (Healthy → Vulnerable)"));
    }

    @Test
    void adminRetagsTheMobLookedAt() throws Exception {
        start(COWS);
        run("join Alice op", "spawn COW BREEDING", "look Alice 1");
        assertTrue(run("cmd Alice endling wild").contains("[Alice] chat: Cow is now wild."));
        assertTrue(run("list").contains("#1 COW endling:origin=0"));
        // "look Alice -" clears Alice's target, so the domestic form finds no mob.
        assertTrue(run("look Alice -", "cmd Alice endling domestic").contains("not looking at a mob"));
        assertTrue(run("cmd console endling wild").contains("Only a player"));
    }

    @Test
    void adminCommandRefusesUntrackedSpeciesBadCountsAndOthers() throws Exception {
        start(COWS);
        assertTrue(run("cmd console endling set ZOMBIE 3").contains("Zombie — not tracked."));
        String usage = "[console] /endling set <species> <count> | wild | domestic";
        assertTrue(run("cmd console endling set COW three").contains(usage));
        assertTrue(run("cmd console endling set COW").contains(usage));
        // Bob joins without op and so lacks permission for the command.
        assertTrue(run("join Bob", "cmd Bob endling set COW 3").contains("do not have permission"));
    }
}
