package com.zalbenor.endling.pop;

/**
 * Extinction tiers, from healthy to extinct in the wild. Later constants are more severe; comparisons
 * rely on the declaration order.
 */
public enum Tier {
    /**
     * Declaration order is severity order. Change.worsened/improved and EnumMap iteration depend
     * on it.
     */
    HEALTHY        ("Healthy",               "green"),
    VULNERABLE     ("Vulnerable",            "yellow"),
    ENDANGERED     ("Endangered",            "gold"),
    CRITICAL       ("Critically endangered", "red"),
    EXTINCT        ("Extinct in the wild",   "dark_red");

    private final String label;
    private final String color;

    Tier(String label, String color) {
        this.label = label;
        this.color = color;
    }

    public String label() { return label; }
    public String color() { return color; }

    /**
     * Map a census to a tier. A species with no initial population ({@code initial <= 0}) is treated as
     * already gone.
     */
    public static Tier of(int remaining, int initial, Thresholds thresholds) {
        // Zero remaining is EXTINCT whatever initial is. The initial guard keeps the division from
        // dividing by zero.
        if (remaining <= 0) return EXTINCT;
        if (initial <= 0)   return EXTINCT;
        double fraction = (double) remaining / initial;
        // The most severe tier is tested first, so a boundary fraction takes the worse tier. 1 of
        // 10 (0.10) is CRITICAL.
        if (fraction <= thresholds.critical())   return CRITICAL;
        if (fraction <= thresholds.endangered()) return ENDANGERED;
        if (fraction <= thresholds.vulnerable()) return VULNERABLE;
        return HEALTHY;
    }
}
