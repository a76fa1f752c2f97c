/*
 * Formats census rows into Adventure components by building MiniMessage strings and rendering them
 * through Messages. line renders one row in its tier's color. full sorts rows most-depleted first
 * and emits one line each. summary groups species by tier: it names the extinct, critical and
 * endangered species and only counts the vulnerable and healthy ones. Both lists start with the
 * same header component.
 */
package com.zalbenor.endling.ui;

import com.zalbenor.endling.pop.PopulationStore;
import com.zalbenor.endling.pop.SpeciesNames;
import com.zalbenor.endling.pop.Tier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.kyori.adventure.text.Component;

/** Pure formatting for the wild census. */
public final class CensusView {

    private CensusView() { }

    /** One census line: {@code Cow — 3/11 Vulnerable}, colored by tier. */
    public static Component line(PopulationStore.Row row) {
        // The tier color is used as a MiniMessage tag name, both to open and to close each colored
        // span.
        String color = row.tier().color();
        return Messages.render(
                "<" + color + ">" + SpeciesNames.display(row.species()) + "</" + color + ">"
                + " <dark_gray>—</dark_gray> <white>" + row.remaining() + "</white><gray>/" + row.initial() + "</gray>"
                + " <" + color + ">" + row.tier().label() + "</" + color + ">");
    }

    /** The full census, most-endangered first. */
    public static List<Component> full(List<PopulationStore.Row> rows) {
        // The rows are copied so that the caller's list is not reordered.
        List<PopulationStore.Row> sorted = new ArrayList<>(rows);
        // Rows sort by ascending remaining fraction, then alphabetically by species key. For
        // example, 3/11 (0.27) comes before 5/10 (0.50). Zero-initial rows report a fraction of 0
        // and sort to the top with extinct ones.
        sorted.sort(Comparator.comparingDouble(PopulationStore.Row::fraction).thenComparing(PopulationStore.Row::species));
        // The extra slot is for the header line.
        List<Component> out = new ArrayList<>(sorted.size() + 1);
        out.add(Messages.render("<dark_green>— Wild census —</dark_green>"));
        for (PopulationStore.Row row : sorted) out.add(line(row));
        return out;
    }

    /** A short digest: only the worrying tiers by name, the rest as counts. */
    public static List<Component> summary(List<PopulationStore.Row> rows) {
        Map<Tier, List<String>> byTier = new EnumMap<>(Tier.class);
        for (PopulationStore.Row row : rows) {
            // Tier.of calls zero-initial species EXTINCT, so skipping them here keeps them out of
            // both the named lists and the counts.
            if (row.initial() <= 0) continue; // no initial population
            // Within each tier, names keep the order of the input rows.
            byTier.computeIfAbsent(row.tier(), tier -> new ArrayList<>()).add(SpeciesNames.display(row.species()));
        }
        List<Component> out = new ArrayList<>();
        out.add(Messages.render("<dark_green>— Wild census —</dark_green>"));

        // The most severe tier is listed first, and each tier with no species adds no line.
        appendNames(out, byTier, Tier.EXTINCT);
        appendNames(out, byTier, Tier.CRITICAL);
        appendNames(out, byTier, Tier.ENDANGERED);

        // Vulnerable and healthy species are only counted; a missing tier counts as 0.
        int vulnerable = byTier.getOrDefault(Tier.VULNERABLE, List.of()).size();
        int healthy = byTier.getOrDefault(Tier.HEALTHY, List.of()).size();
        out.add(Messages.render("<yellow>" + vulnerable + " vulnerable</yellow><gray>,</gray> <green>"
                + healthy + " healthy</green><gray>. Sneak-use for the full list.</gray>"));
        return out;
    }

    /**
     * Adds one "Label: a, b, c" line in the tier's color, or nothing when the tier has no species.
     */
    private static void appendNames(List<Component> out, Map<Tier, List<String>> byTier, Tier tier) {
        List<String> names = byTier.getOrDefault(tier, List.of());
        if (names.isEmpty()) return;
        StringJoiner joiner = new StringJoiner(", ");
        names.forEach(joiner::add);
        String color = tier.color();
        out.add(Messages.render("<" + color + ">" + tier.label() + ":</" + color + "> <gray>" + joiner + "</gray>"));
    }
}
