/*
 * Handles right-clicks made with the census journal item. An entity click reports that mob's
 * species count in the action bar. A click on air or a block first looks for a living non-player
 * entity within five blocks and reports it; without one, it sends the summary, or the full census
 * when sneaking, to chat. All three interact handlers cancel the click whenever the journal is
 * held and pass through claimTick before the permission check, so each player gets at most one
 * report per server tick. Players also get the journal recipe on join when the journal is enabled.
 */
package com.zalbenor.endling.listen;

import com.zalbenor.endling.EndlingPlugin;
import com.zalbenor.endling.census.Journal;
import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.SpeciesNames;
import com.zalbenor.endling.ui.CensusView;
import com.zalbenor.endling.ui.Messages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Right-clicking an entity with the Wild Census shows its species count; right-clicking air or a block
 * shows the summary.
 */
public final class JournalListener implements Listener {

    /**
     * Checked only after the click has been cancelled, so a player without it gets no report but
     * the item still does nothing else.
     */
    private static final String PERMISSION = "endling.census";
    /**
     * Reach in blocks for getTargetEntity when a click hits air or a block.
     */
    private static final int LOOK_RANGE = 5;

    private final EndlingPlugin plugin;
    private final PopulationStore store;
    private final Journal journal;
    /**
     * Server tick of each player's last claimed click, keyed by player UUID.
     */
    private final Map<UUID, Integer> lastActionTick = new HashMap<>();

    public JournalListener(EndlingPlugin plugin, PopulationStore store, Journal journal) {
        this.plugin = plugin;
        this.store = store;
        this.journal = journal;
    }

    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent e) {
        // Both entity handlers share one path; if both events arrive for the same click in one
        // tick, claimTick lets only the first report through.
        handleEntityClick(e, e.getRightClicked());
    }

    @EventHandler
    public void onInteractAtEntity(PlayerInteractAtEntityEvent e) {
        handleEntityClick(e, e.getRightClicked());
    }

    private void handleEntityClick(PlayerInteractEntityEvent e, Entity target) {
        Player player = e.getPlayer();
        // Reads the item from the hand that made the interaction, so a journal in the off hand
        // also works.
        ItemStack hand = player.getInventory().getItem(e.getHand());
        if (!journal.isJournal(hand)) return;

        // Always swallow the click when the journal is held.
        e.setCancelled(true);

        if (!(target instanceof LivingEntity living)) return;
        // The tick is claimed before the permission check, so a second event in the same tick
        // stays quiet either way.
        if (!claimTick(player)) return; // only one report per tick
        if (!player.hasPermission(PERMISSION)) return;

        reportSpecies(player, living);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (!journal.isJournal(e.getItem())) return;
        e.setCancelled(true);

        Player player = e.getPlayer();
        if (!claimTick(player)) return;
        if (!player.hasPermission(PERMISSION)) return;

        // Block-clicks don't fire the entity event, so look at anything in the line of sight first.
        Entity target = player.getTargetEntity(LOOK_RANGE);
        // Players are excluded here, so looking at one falls through to the chat summary.
        if (target instanceof LivingEntity living && !(target instanceof Player)) {
            reportSpecies(player, living);
            return;
        }

        // Shift-right-click with the census opens the full ledger; plain right-click shows the summary.
        List<Component> lines = player.isSneaking() ? CensusView.full(store.rows()) : CensusView.summary(store.rows());
        for (Component line : lines) player.sendMessage(line);
    }

    private void reportSpecies(Player player, LivingEntity living) {
        String species = living.getType().name();
        PopulationStore.Row row = store.row(species);
        // A null row means the species is not tracked, so the untracked template is sent instead.
        if (row == null) {
            player.sendActionBar(Messages.render(plugin.config().msgJournalUntracked,
                    Map.of("species", SpeciesNames.display(species))));
            return;
        }
        // Wraps the label in its tier colour tag. A colour C and label L become "<C>L</C>", so the
        // <tier> placeholder renders coloured.
        String tierColored = "<" + row.tier().color() + ">" + row.tier().label()
                + "</" + row.tier().color() + ">";
        player.sendActionBar(Messages.render(plugin.config().msgJournalReport, Map.of(
                "species", SpeciesNames.display(species),
                "remaining", String.valueOf(row.remaining()),
                "initial", String.valueOf(row.initial()),
                "tier", tierColored)));
    }

    /** Returns true the first time a player acts in a given tick, so one click fires once. */
    private boolean claimTick(Player player) {
        // Paper's server-wide tick counter, the same for every player within one tick.
        int now = Bukkit.getCurrentTick();
        Integer last = lastActionTick.put(player.getUniqueId(), now);
        // Example: a click at tick 1200 finds no entry and returns true. A second event at 1200
        // sees last == 1200 and returns false. A click at 1201 returns true again.
        return last == null || last != now;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (plugin.config().journalEnabled) {
            // Runs on every join; it only adds the recipe to the player's recipe book and does not
            // give the item.
            e.getPlayer().discoverRecipe(journal.recipeKey());
        }
    }
}
