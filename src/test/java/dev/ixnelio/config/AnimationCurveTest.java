/*
 * Checks AnimationCurve: every constant maps 0 to 0 and 1 to 1 and clamps input outside that
 * range, next() cycles, and fromConfig turns loose text into a constant.
 */
package dev.ixnelio.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AnimationCurveTest {
    @Test
    void everyCurveRunsFromZeroToOneAndClamps() {
        for (AnimationCurve curve : AnimationCurve.values()) {
            assertEquals(0.0D, curve.apply(0.0D), curve.name());
            assertEquals(1.0D, curve.apply(1.0D), curve.name());
            // Input below 0 or above 1 is clamped, not extrapolated.
            assertEquals(0.0D, curve.apply(-0.5D), curve.name());
            assertEquals(1.0D, curve.apply(1.5D), curve.name());
        }
    }

    @Test
    void nextCyclesThroughAllFive() {
        Set<AnimationCurve> seen = EnumSet.noneOf(AnimationCurve.class);
        AnimationCurve curve = AnimationCurve.ESSENTIAL_SYNC;
        for (int step = 0; step < 5; step++) {
            seen.add(curve);
            curve = curve.next();
        }
        // Back at the start after five steps with five distinct values seen, so the cycle from
        // Essential Sync has exactly five members.
        assertEquals(AnimationCurve.ESSENTIAL_SYNC, curve);
        assertEquals(5, seen.size());
    }

    @Test
    void fromConfigIgnoresCaseAndSpacesAndFallsBackToEssentialSync() {
        // Text is trimmed and compared without regard to case.
        assertEquals(AnimationCurve.SMOOTHSTEP, AnimationCurve.fromConfig(" smoothstep "));
        assertEquals(AnimationCurve.EASE_OUT_CUBIC, AnimationCurve.fromConfig("Ease_Out_Cubic"));
        // Blank, null and unknown names all fall back to Essential Sync instead of failing.
        assertEquals(AnimationCurve.ESSENTIAL_SYNC, AnimationCurve.fromConfig("   "));
        assertEquals(AnimationCurve.ESSENTIAL_SYNC, AnimationCurve.fromConfig(null));
        assertEquals(AnimationCurve.ESSENTIAL_SYNC, AnimationCurve.fromConfig("wobble"));
    }
}
