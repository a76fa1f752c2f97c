package com.zalbenor.endling.pop;

/** Population fractions (0..1] at or below which a species enters the named tier. Immutable. */
public record Thresholds(double vulnerable, double endangered, double critical) {
    /**
     * Tier.of tests critical first, then endangered, then vulnerable.
     */
    public static final Thresholds DEFAULT = new Thresholds(0.50, 0.25, 0.10);
}
