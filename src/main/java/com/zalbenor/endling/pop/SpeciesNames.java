package com.zalbenor.endling.pop;

import java.util.Locale;
import java.util.StringJoiner;

/** EntityType names as players read them. */
public final class SpeciesNames {

    private SpeciesNames() { }

    /** {@code COW} gives {@code Cow}, {@code POLAR_BEAR} gives {@code Polar Bear}. */
    public static String display(String species) {
        StringJoiner words = new StringJoiner(" ");
        for (String word : species.toLowerCase(Locale.ROOT).split("_")) {
            words.add(Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return words.toString();
    }
}
