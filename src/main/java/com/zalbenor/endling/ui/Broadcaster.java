/*
 * Turns population changes into server-wide announcements. handle reacts only when a change moves
 * a species to a more severe tier, and picks the message from the new tier. handleRecovery reacts
 * only when a change moves a species to a milder tier. Both build a placeholder map, render the
 * configured template through Messages, and broadcast it with the configured prefix. The config is
 * fetched from the plugin on every call.
 */
package com.zalbenor.endling.ui;

import com.zalbenor.endling.EndlingPlugin;
import com.zalbenor.endling.config.EndlingConfig;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.SpeciesNames;

import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Announces status worsenings and recovery improvements per the configured message tree. */
public final class Broadcaster {

    private final EndlingPlugin plugin;

    public Broadcaster(EndlingPlugin plugin) { this.plugin = plugin; }

    /** Announce a worsening change (each tier its own severity). No-op when nothing worsened or the tier's toggle is off. */
    public void handle(PopulationStore.Change change, String fate) {
        // A null change, such as one from decrementing an untracked species, stops here. So does a
        // death that stays within one tier: with 20 initial and default thresholds, 8 to 7 is 0.40
        // to 0.35, still endangered, so nothing is announced.
        if (change == null || !change.worsened()) return;
        EndlingConfig config = plugin.config();
        // Map.of rejects null values, so fate must be non-null here.
        Map<String, String> placeholders = Map.of(
                "species", SpeciesNames.display(change.species()),
                "remaining", String.valueOf(change.after()),
                "initial", String.valueOf(change.initial()),
                "fate", fate
        );
        switch (change.tierAfter()) {
            // Extinction is broadcast with no toggle, unlike the other tiers; only the title and
            // the jingle have their own switches.
            case EXTINCT -> {
                broadcast(config, config.msgExtinct, placeholders);
                if (config.extinctionTitle) {
                    Title title = Title.title(
                            Messages.render(config.msgExtinctTitle, placeholders),
                            Messages.render(config.msgExtinctSubtitle, placeholders)
                    );
                    // The title is built once and shown to each online player.
                    for (Player player : Bukkit.getOnlinePlayers()) player.showTitle(title);
                }
                if (config.extinctionJingle) Jingle.play(plugin);
            }
            case CRITICAL -> { if (config.announceCritical) broadcast(config, config.msgCritical, placeholders); }
            case ENDANGERED -> { if (config.announceEndangered) broadcast(config, config.msgEndangered, placeholders); }
            case VULNERABLE -> { if (config.announceVulnerable) broadcast(config, config.msgVulnerable, placeholders); }
            // HEALTHY is the first tier, so a worsened change never ends there; this branch only
            // keeps the switch total.
            default -> { }
        }
    }

    /** Announce a recovery improvement when recovery announcements are enabled. */
    public void handleRecovery(PopulationStore.Change change) {
        // increment returns null for extinct or full species, so recovery is only announced for a
        // rise that crosses a threshold.
        if (change == null || !change.improved()) return;
        EndlingConfig config = plugin.config();
        if (!config.announceRecovery) return;
        // The tier label is lowercased for the template, so "Endangered" fills the tier
        // placeholder as "endangered".
        broadcast(config, config.msgRecovery, Map.of(
                "species", SpeciesNames.display(change.species()),
                "remaining", String.valueOf(change.after()),
                "initial", String.valueOf(change.initial()),
                "tier", change.tierAfter().label().toLowerCase(Locale.ROOT)
        ));
    }

    private void broadcast(EndlingConfig config, String template, Map<String, String> placeholders) {
        Bukkit.broadcast(Messages.prefixed(config.prefix, Messages.render(template, placeholders)));
    }
}
