/*
 * Reads a Bukkit FileConfiguration once, in the constructor, and copies each setting into a public
 * final field, so the object is a fixed snapshot that listeners read through plugin.config(). Bad
 * values are logged through the given Logger. Depending on the setting, a bad value is skipped
 * (population entries), replaced by defaults (the three thresholds together) or raised to a floor
 * (multiplier, regeneration rate, relict threshold, save interval). Message templates are kept as
 * written, with angle-bracket colour tags and placeholders such as <species>, <remaining>,
 * <initial>, <fate> and <tier> left for Messages.render to fill.
 */
package com.zalbenor.endling.config;

import com.zalbenor.endling.pop.Thresholds;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

/** Typed view of config.yml that logs bad values and falls back to safe defaults. */
public final class EndlingConfig {

    /**
     * Keys are upper-cased EntityType names with any "minecraft:" prefix removed, mapped to
     * starting counts of zero or more, in config order. For example "minecraft:axolotl: 40" is
     * stored as AXOLOTL → 40. The map is empty when nothing valid is configured.
     */
    public final Map<String, Integer> populations;
    /**
     * Never negative, because values below 0.0 are clamped; 1.0 when the key is absent.
     */
    public final double multiplier;

    /**
     * Built from the three configured fractions only when they pass the ordering check; otherwise
     * Thresholds.DEFAULT.
     */
    public final Thresholds thresholds;
    public final boolean announceVulnerable;
    public final boolean announceEndangered;
    public final boolean announceCritical;
    public final boolean announceRecovery;
    public final boolean extinctionTitle;
    public final boolean extinctionJingle;

    public final boolean regenEnabled;
    /**
     * Never below 0.05 minutes; 45.0 when absent.
     */
    public final double regenMinutesPerPoint;

    public final boolean relictNamesEnabled;
    /**
     * Never below 1; 5 when absent.
     */
    public final int relictThreshold;

    public final boolean countNonPlayerKills;
    public final boolean countTransforms;

    public final boolean journalEnabled;
    /**
     * Never below 10 seconds; 300 when absent.
     */
    public final int saveIntervalSeconds;

    public final String prefix;
    public final String msgVulnerable;
    public final String msgEndangered;
    public final String msgCritical;
    public final String msgExtinct;
    public final String msgExtinctTitle;
    public final String msgExtinctSubtitle;
    public final String msgJournalReport;
    public final String msgJournalUntracked;
    public final String msgRecovery;

    public EndlingConfig(FileConfiguration c, Logger log) {
        Map<String, Integer> pops = new LinkedHashMap<>();
        ConfigurationSection sec = c.getConfigurationSection("populations");
        if (sec != null) {
            for (String key : sec.getKeys(false)) {
                String type = key.toUpperCase(Locale.ROOT);
                // Upper-casing first lets a single upper-case prefix match any spelling, e.g.
                // "minecraft:Cod" → "MINECRAFT:COD" → "COD".
                if (type.startsWith("MINECRAFT:")) type = type.substring("MINECRAFT:".length());
                try {
                    // Used only as a check: valueOf throws for a name that the running server's
                    // EntityType enum lacks, and the returned constant is discarded.
                    EntityType.valueOf(type);
                } catch (IllegalArgumentException e) {
                    log.warning("populations." + key + " is not an EntityType on this version — skipped.");
                    continue;
                }
                // A missing or non-numeric value comes back as the -1 default, so the negative
                // check below rejects it too; 0 is accepted.
                int n = sec.getInt(key, -1);
                if (n < 0) {
                    log.warning("populations." + key + " must be >= 0 — skipped.");
                    continue;
                }
                // Two keys that normalise to the same type, such as "cod" and "minecraft:cod", end
                // with the later entry's count.
                pops.put(type, n);
            }
        }
        if (pops.isEmpty()) {
            log.warning("No valid populations configured — Endling is tracking nothing.");
        }
        this.populations = pops;

        this.multiplier = Math.max(0.0, c.getDouble("population-multiplier", 1.0));

        double vulnerable = c.getDouble("thresholds.vulnerable", 0.50);
        double endangered = c.getDouble("thresholds.endangered", 0.25);
        double critical = c.getDouble("thresholds.critical", 0.10);
        // Written as a negated conjunction, so a NaN fraction also fails and falls back.
        // 0.50/0.25/0.10 passes; 0.50/0.50/0.10 fails because endangered is not below vulnerable,
        // and all three are then replaced.
        if (!(critical < endangered && endangered < vulnerable && vulnerable < 1.0 && critical > 0.0)) {
            log.warning("thresholds must satisfy 0 < critical < endangered < vulnerable < 1 — using defaults.");
            this.thresholds = Thresholds.DEFAULT;
        } else {
            this.thresholds = new Thresholds(vulnerable, endangered, critical);
        }

        this.announceVulnerable = c.getBoolean("announce.vulnerable", false);
        this.announceEndangered = c.getBoolean("announce.endangered", true);
        this.announceCritical = c.getBoolean("announce.critical", true);
        this.announceRecovery = c.getBoolean("announce.recovery", true);
        this.extinctionTitle = c.getBoolean("announce.extinction-title", true);
        this.extinctionJingle = c.getBoolean("announce.extinction-jingle", true);

        this.regenEnabled = c.getBoolean("regeneration.enabled", true);
        // The 0.05 floor keeps a zero or negative rate out of the regeneration maths.
        this.regenMinutesPerPoint = Math.max(0.05, c.getDouble("regeneration.minutes-per-point", 45.0));

        this.relictNamesEnabled = c.getBoolean("relict-names.enabled", true);
        this.relictThreshold = Math.max(1, c.getInt("relict-names.threshold", 5));

        this.countNonPlayerKills = c.getBoolean("count-non-player-kills", true);
        this.countTransforms = c.getBoolean("count-transforms", true);

        this.journalEnabled = c.getBoolean("journal.enabled", true);
        this.saveIntervalSeconds = Math.max(10, c.getInt("save-interval-seconds", 300));

        // Strings are not validated; the built-in default applies only when the key is absent.
        this.prefix = c.getString("messages.prefix", "<dark_green>[Endling]</dark_green> ");
        this.msgVulnerable = c.getString("messages.vulnerable",
                "<yellow>Wild <species>: <remaining> of <initial> remain — vulnerable.</yellow>");
        this.msgEndangered = c.getString("messages.endangered",
                "<gold>Wild <species>: <remaining> of <initial> remain — endangered.</gold>");
        this.msgCritical = c.getString("messages.critical",
                "<red>Wild <species>: <remaining> of <initial> remain — critically endangered. Natural spawning has stopped.</red>");
        this.msgExtinct = c.getString("messages.extinct",
                "<dark_red>☠ The last wild <species> <fate>. The species is now extinct in the wild.</dark_red>");
        this.msgExtinctTitle = c.getString("messages.extinct-title", "<dark_red>EXTINCT</dark_red>");
        this.msgExtinctSubtitle = c.getString("messages.extinct-subtitle",
                "<red>The last wild <species> <fate></red>");
        this.msgJournalReport = c.getString("messages.journal-report",
                "<gray>Wild <species>:</gray> <white><remaining></white><gray> of <initial> remain —</gray> <tier>");
        this.msgJournalUntracked = c.getString("messages.journal-untracked",
                "<gray><species> — not tracked. The wild population is beyond counting.</gray>");
        this.msgRecovery = c.getString("messages.recovery",
                "<green>Wild <species> are recovering: <remaining> of <initial> remain — <tier>.</green>");
    }
}
