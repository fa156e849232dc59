/*
 * Named easing functions that map a linear time fraction to eased progress. Each clamps its input
 * to [0, 1] first, so 0 maps to 0 and 1 maps to 1. ESSENTIAL_SYNC computes the same curve as
 * EASE_IN_OUT_QUAD, and ZoomDetector and AnimationController treat it as a mode choice. Constants
 * are saved by name, and declaration order sets the cycle used by next.
 */
package dev.ixnelio.config;

import java.util.Locale;

/** Named interpolation curves for the zoom overlay animation. */
public enum AnimationCurve {
    ESSENTIAL_SYNC("Essential Sync") {
        @Override
        public double apply(double value) {
            return easeInOutQuad(value);
        }
    },
    EASE_OUT_CUBIC("Ease Out Cubic") {
        @Override
        public double apply(double value) {
            // Example: 0.5 gives 1 - 0.125 = 0.875.
            double inverse = 1.0D - clamp(value);
            return 1.0D - inverse * inverse * inverse;
        }
    },
    EASE_IN_OUT_QUART("Ease In Out Quart") {
        @Override
        public double apply(double value) {
            double t = clamp(value);
            // Example: t of 0.25 gives 8 × 0.25⁴ = 0.03125; both halves meet at 0.5.
            if (t < 0.5D) return 8.0D * t * t * t * t;
            double inverse = -2.0D * t + 2.0D;
            return 1.0D - inverse * inverse * inverse * inverse / 2.0D;
        }
    },
    SMOOTHSTEP("SmoothStep") {
        @Override
        public double apply(double value) {
            double t = clamp(value);
            // Example: t of 0.5 gives 0.25 × 2 = 0.5.
            return t * t * (3.0D - 2.0D * t);
        }
    },
    EASE_IN_OUT_QUAD("Ease In Out Quad") {
        @Override
        public double apply(double value) {
            return easeInOutQuad(value);
        }
    };

    private final String displayName;

    AnimationCurve(String displayName) {
        this.displayName = displayName;
    }

    public abstract double apply(double value);

    public String getDisplayName() {
        return displayName;
    }

    public AnimationCurve next() {
        AnimationCurve[] values = values();
        // Wraps from the last constant, EASE_IN_OUT_QUAD, back to ESSENTIAL_SYNC.
        return values[(ordinal() + 1) % values.length];
    }

    public static AnimationCurve fromConfig(String value) {
        if (value == null || value.isBlank()) return ESSENTIAL_SYNC;
        try {
            // Matches the constant name, ignoring case and outer spaces: " smoothstep " gives
            // SMOOTHSTEP, but a display name such as "Ease Out Cubic" falls back to
            // ESSENTIAL_SYNC.
            return valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return ESSENTIAL_SYNC;
        }
    }

    private static double easeInOutQuad(double value) {
        double t = clamp(value);
        // Example: t of 0.25 gives 0.125, and t of 0.75 gives 1 - 0.25 / 2 = 0.875.
        return t < 0.5D ? 2.0D * t * t : 1.0D - Math.pow(-2.0D * t + 2.0D, 2.0D) / 2.0D;
    }

    private static double clamp(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }
}
