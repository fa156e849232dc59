/*
 * Turns each pair of FOV values, before and after the zoom handler changes them, into a zoom
 * progress value and an active flag for ZoomDetector to read. capture divides output by input to
 * get a factor and maps it to progress one way while zoom is active and another way after release.
 * It stores the results in volatile fields with a timestamp, and hasFreshSample tells readers
 * whether that timestamp is recent enough to rely on. The non-volatile fields carry state from one
 * capture to the next.
 */
package dev.ixnelio.client;

import java.lang.reflect.Field;

/** Derives Essential's zoom progress from the FOV values it produces. */
public final class EssentialZoomProbe {
    private static final float DEFAULT_FULL_ZOOM_FACTOR = 0.25F;
    private static final float ENTRANCE_DIVISOR = 0.75F;
    /**
     * Samples older than 250 ms are no longer fresh.
     */
    private static final long FRESHNESS_NANOS = 250_000_000L;

    private static volatile long lastCaptureNanos;
    private static volatile float progress;
    private static volatile boolean zoomActive;

    private static boolean previousActive;
    /**
     * Once set, this holds progress at 1 until zoom is next released.
     */
    private static boolean fullProgressLatched;
    /**
     * Starts at 1, so the fallback in readActive reports inactive before any capture.
     */
    private static float previousFactor = 1.0F;
    /**
     * Factor at the moment of release; progress while releasing is measured against it.
     */
    private static float releaseStartFactor = DEFAULT_FULL_ZOOM_FACTOR;

    private static Class<?> cachedHandlerClass;
    private static Field activeField;
    /**
     * Once set, nothing here clears it, so every later read uses the factor-based guess.
     */
    private static boolean activeFieldUnavailable;

    private EssentialZoomProbe() {
    }

    /** Records one sample: the FOV before and after Essential's zoom was applied. */
    public static void capture(Object handler, float inputFov, float outputFov) {
        // Rejects unusable samples; the near-zero input check keeps the division below finite.
        if (handler == null || !Float.isFinite(inputFov) || !Float.isFinite(outputFov)
                || Math.abs(inputFov) < 0.000001F) {
            return;
        }

        // The fallback in readActive looks at previousFactor, so this call must come before that
        // field is updated below.
        boolean activeNow = readActive(handler);
        // A factor of 1 means the FOV is unchanged; lower values mean a narrower FOV.
        float factor = clamp(outputFov / inputFov, 0.0F, 1.25F);
        float derivedProgress;

        if (activeNow) {
            if (!previousActive) {
                fullProgressLatched = false;
            }

            // Example: factor 0.625 gives (1 - 0.625) / 0.75 = 0.5, and factor 0.25 gives 1.
            float entranceProgress = clamp((1.0F - factor) / ENTRANCE_DIVISOR, 0.0F, 1.0F);
            // After latching, a later factor above these thresholds still reports 1 until release.
            if (entranceProgress >= 0.995F || factor <= 0.255F) {
                fullProgressLatched = true;
            }
            derivedProgress = fullProgressLatched ? 1.0F : entranceProgress;
        } else {
            if (previousActive) {
                // Clamping below 0.9999 keeps the divisor 1 - releaseStartFactor above zero.
                // Example: released at 0.25, a factor of 0.625 gives 0.375 / 0.75 = 0.5, and
                // progress falls to 0 as the factor returns to 1.
                releaseStartFactor = clamp(previousFactor, 0.0F, 0.9999F);
                fullProgressLatched = false;
            }

            // A release that began with no visible zoom has nothing to ease out, so progress is 0.
            if (factor >= 0.9999F || releaseStartFactor >= 0.9999F) {
                derivedProgress = 0.0F;
            } else {
                derivedProgress = clamp((1.0F - factor) / (1.0F - releaseStartFactor), 0.0F, 1.0F);
            }
        }

        previousFactor = factor;
        previousActive = activeNow;
        zoomActive = activeNow;
        progress = derivedProgress;
        // Written last, so a reader that sees this timestamp also sees the flag and progress
        // stored above it.
        lastCaptureNanos = System.nanoTime();
    }

    public static boolean hasFreshSample(long nowNanos) {
        long capturedAt = lastCaptureNanos;
        // A value of 0 means no capture yet; a capture stamped after nowNanos, or more than 250 ms
        // before it, is not fresh.
        return capturedAt != 0L && nowNanos - capturedAt >= 0L && nowNanos - capturedAt <= FRESHNESS_NANOS;
    }

    public static float getProgress() {
        return progress;
    }

    public static boolean isZoomActive() {
        return zoomActive;
    }

    private static boolean readActive(Object handler) {
        if (!activeFieldUnavailable) {
            Class<?> handlerClass = handler.getClass();
            // The Field is looked up again only when the handler's class changes.
            if (activeField == null || cachedHandlerClass != handlerClass) {
                try {
                    activeField = handlerClass.getField("isZoomActive");
                    cachedHandlerClass = handlerClass;
                } catch (NoSuchFieldException | SecurityException exception) {
                    activeFieldUnavailable = true;
                    activeField = null;
                }
            }

            if (activeField != null) {
                try {
                    return activeField.getBoolean(handler);
                } catch (IllegalAccessException | IllegalArgumentException exception) {
                    activeFieldUnavailable = true;
                    activeField = null;
                }
            }
        }

        // Without the field, treat zoom as active while the last FOV factor differs from 1.
        return Math.abs(previousFactor - 1.0F) > 0.0001F;
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
