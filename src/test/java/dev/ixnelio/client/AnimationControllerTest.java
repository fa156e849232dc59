/*
 * Drives AnimationController with a nanosecond clock and checks that progress never jumps:
 * reversing the target, or changing the duration or curve mid-run, starts a new full-length leg
 * from wherever progress stands.
 */
package dev.ixnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ixnelio.config.AnimationCurve;

import org.junit.jupiter.api.Test;

class AnimationControllerTest {
    /**
     * Nanoseconds per millisecond, because update takes nanoTime-style timestamps while durations
     * are given in milliseconds.
     */
    private static final long MILLIS = 1_000_000L;
    private static final AnimationCurve SMOOTH = AnimationCurve.SMOOTHSTEP;
    private final AnimationController controller = new AnimationController();

    @Test
    void reversingMidwayContinuesFromTheCurrentProgress() {
        controller.update(true, 0L, 200, SMOOTH);
        assertEquals(0.5F, controller.update(true, 100 * MILLIS, 200, SMOOTH), 1e-6F);
        assertEquals(0.5F, controller.update(false, 100 * MILLIS, 200, SMOOTH), 1e-6F);
        // The reversed leg runs the full 200 ms from 0.5 down to 0, so 100 ms in smoothstep gives
        // 0.5 and progress is 0.5 − 0.5 × 0.5 = 0.25.
        assertEquals(0.25F, controller.update(false, 200 * MILLIS, 200, SMOOTH), 1e-6F);
        assertEquals(0.0F, controller.update(false, 300 * MILLIS, 200, SMOOTH));
    }

    @Test
    void changedDurationOrCurveRestartsFromTheCurrentProgress() {
        controller.update(true, 0L, 200, SMOOTH);
        assertEquals(0.5F, controller.update(true, 100 * MILLIS, 400, SMOOTH), 1e-6F);
        // The 400 ms leg began at 0.5 at 100 ms; 200 ms later it is half done, smoothstep(0.5) =
        // 0.5, so 0.5 + 0.5 × 0.5 = 0.75.
        assertEquals(0.75F, controller.update(true, 300 * MILLIS, 400, SMOOTH), 1e-6F);
        assertEquals(0.75F, controller.update(true, 300 * MILLIS, 400, AnimationCurve.EASE_OUT_CUBIC), 1e-6F);
        // Half of 400 ms on ease-out cubic covers 0.875 of the remaining 0.25.
        assertEquals(0.96875F, controller.update(true, 500 * MILLIS, 400, AnimationCurve.EASE_OUT_CUBIC), 1e-6F);
    }
}
