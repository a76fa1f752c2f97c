/*
 * Runs the endling command in two forms. The three-argument set form normalises a species key,
 * parses a count, applies it through the population store and reports the before and after values.
 * The one-argument wild or domestic form re-tags the mob a player is looking at through Origins.
 * Returning false lets the server print the usage line, and every handled case returns true after
 * sending a reply.
 */
package com.zalbenor.endling;

import com.zalbenor.endling.origin.Origins;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.SpeciesNames;
import com.zalbenor.endling.ui.Messages;

import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** {@code /endling set <species> <count>} corrects a count; {@code /endling wild|domestic} re-tags the mob looked at. */
public final class EndlingCommand implements CommandExecutor {

    /** The journal's look range. */
    private static final int LOOK_RANGE = 5;

    private final EndlingPlugin plugin;
    private final PopulationStore store;
    private final Origins origins;

    public EndlingCommand(EndlingPlugin plugin, PopulationStore store, Origins origins) {
        this.plugin = plugin;
        this.store = store;
        this.origins = origins;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Each form is matched on an exact argument count, checked before args[0] is read, so an
        // empty args array is never indexed.
        if (args.length == 3 && args[0].equalsIgnoreCase("set")) return set(sender, args[1], args[2]);
        if (args.length == 1 && (args[0].equalsIgnoreCase("wild") || args[0].equalsIgnoreCase("domestic"))) {
            retag(sender, args[0].equalsIgnoreCase("wild"));
            return true;
        }
        // Any other shape, such as a missing count or an unknown word, falls through here and gets
        // the usage line.
        return false;
    }

    private boolean set(CommandSender sender, String key, String count) {
        // Read as config.yml's population keys are.
        String species = key.toUpperCase(Locale.ROOT);
        // The prefix check runs after uppercasing, so any case of the namespace matches:
        // minecraft:cow becomes MINECRAFT:COW and then COW.
        if (species.startsWith("MINECRAFT:")) species = species.substring("MINECRAFT:".length());
        int value;
        try {
            // A count such as "three" fails to parse and shows usage. A negative or oversized
            // number parses and is left to the store, which clamps it to between 0 and the initial
            // count.
            value = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return false;
        }
        PopulationStore.Change change = store.set(species, value);
        // A null change means the species is not tracked. The reply uses the configured untracked
        // message and still returns true, so no usage line follows.
        if (change == null) {
            sender.sendMessage(Messages.render(plugin.config().msgJournalUntracked,
                    Map.of("species", SpeciesNames.display(species))));
            return true;
        }
        // For example, setting COW to 3 from a full 10 prints "Cow: 10 → 3 of 10 (Healthy →
        // Vulnerable)".
        sender.sendMessage(Messages.render("<white>" + SpeciesNames.display(species) + ":</white> <gray>"
                + change.before() + " → " + change.after() + " of " + change.initial()
                + " (" + change.tierBefore().label() + " → " + change.tierAfter().label() + ")</gray>"));
        return true;
    }

    private void retag(CommandSender sender, boolean wild) {
        // Only a player has a line of sight to pick a target from, so the console is refused here.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Messages.render("<red>Only a player can re-tag the mob they look at.</red>"));
            return;
        }
        // The target is null when no entity lies within LOOK_RANGE along the player's view.
        Entity target = player.getTargetEntity(LOOK_RANGE);
        if (target == null) {
            player.sendMessage(Messages.render("<gray>You are not looking at a mob.</gray>"));
            return;
        }
        // The tag is forced whatever way the mob was spawned, so a bred cow can be made wild.
        if (wild) origins.forceWild(target);
        else origins.forceDomestic(target);
        player.sendMessage(Messages.render("<white>" + SpeciesNames.display(target.getType().name())
                + "</white> <gray>is now " + (wild ? "wild" : "domestic") + ".</gray>"));
    }
}
