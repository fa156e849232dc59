/*
 * Eases a zoom progress value between 0 and 1 toward a target chosen from a zoom-on flag, using a
 * duration and an AnimationCurve. update restarts the animation from wherever progress currently
 * stands whenever the target, duration or curve changes, so reversing mid-way stays continuous.
 * snap overrides progress outright and makes it the new resting point. All timing comes from the
 * nowNanos values that callers pass in.
 */
package dev.ixnelio.client;

import dev.ixnelio.config.AnimationCurve;

/** Interpolates zoom progress over time.  Times are in nanoseconds. */
public final class AnimationController {
    /**
     * Starts at 0, so the first zoom-in animates up from rest.
     */
    private float currentProgress;
    private float startProgress;
    private float targetProgress;
    private long animationStartNanos;
    private long animationDurationNanos = 200_000_000L;
    private AnimationCurve curve = AnimationCurve.EASE_IN_OUT_QUAD;
    private boolean initialized;

    /** Advances toward the requested zoom state and returns a progress value in [0, 1]. */
    public float update(boolean zoomActive, long nowNanos, int durationMillis, AnimationCurve requestedCurve) {
        float requestedTarget = zoomActive ? 1.0F : 0.0F;
        // Non-positive durations become 1 ms; 200 ms gives 200,000,000 ns.
        long requestedDuration = Math.max(1L, durationMillis) * 1_000_000L;
        // ESSENTIAL_SYNC has no timing of its own here, so it animates with the ease-in-out quad
        // curve.
        AnimationCurve fallbackCurve = requestedCurve == AnimationCurve.ESSENTIAL_SYNC
                ? AnimationCurve.EASE_IN_OUT_QUAD
                : requestedCurve;

        // Runs only when neither update nor snap has run yet.
        if (!initialized) {
            initialized = true;
            animationStartNanos = nowNanos;
            targetProgress = requestedTarget;
            startProgress = currentProgress;
            animationDurationNanos = requestedDuration;
            curve = fallbackCurve;
        }

        // Advancing before the change check moves progress to its value at nowNanos, which becomes
        // the start of any restarted animation. Example: a 200 ms ease-in-out quad zoom-in
        // released after 100 ms sits at 0.5, so the zoom-out runs from 0.5 to 0 over a fresh 200
        // ms.
        advance(nowNanos);

        if (Float.compare(requestedTarget, targetProgress) != 0
                || requestedDuration != animationDurationNanos
                || fallbackCurve != curve) {
            startProgress = currentProgress;
            targetProgress = requestedTarget;
            animationStartNanos = nowNanos;
            animationDurationNanos = requestedDuration;
            curve = fallbackCurve;
        }

        // Right after a restart, elapsed is 0 and the curve gives 0, so progress stays at its
        // start.
        advance(nowNanos);
        return currentProgress;
    }

    /** Jumps directly to the given progress value, bypassing interpolation. */
    public void snap(float progress, long nowNanos) {
        // Duration and curve are left as they were; a later update with a different target
        // animates from this snapped value.
        currentProgress = clamp(progress);
        startProgress = currentProgress;
        targetProgress = currentProgress;
        animationStartNanos = nowNanos;
        initialized = true;
    }

    private void advance(long nowNanos) {
        // Equal start and target means there is nothing to animate, as after snap or a finished
        // run.
        if (!initialized || Float.compare(startProgress, targetProgress) == 0) {
            currentProgress = targetProgress;
            return;
        }

        long elapsed = Math.max(0L, nowNanos - animationStartNanos);
        double normalized = Math.min(1.0D, (double) elapsed / animationDurationNanos);
        double eased = curve.apply(normalized);
        currentProgress = clamp((float) (startProgress + (targetProgress - startProgress) * eased));

        // Completion copies the target into start so later calls take the early return above.
        if (normalized >= 1.0D) {
            currentProgress = targetProgress;
            startProgress = targetProgress;
        }
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
