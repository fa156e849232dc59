/*
 * Decides the overlay's zoom progress for each frame from the config and the current time. When
 * the overlay is disabled it pins progress to 0. Under ESSENTIAL_SYNC with a fresh probe sample it
 * copies the probe's measured progress directly. Otherwise it takes an on/off zoom flag, from the
 * probe when fresh or else from the reflective EssentialStateBridge, and lets AnimationController
 * ease toward it. Every path goes through the shared controller, so a change of path starts from
 * the last value.
 */
package dev.ixnelio.client;

import dev.ixnelio.config.AnimationCurve;
import dev.ixnelio.config.IxneLioConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ZoomDetector {
    private final AnimationController animationController;
    private final EssentialStateBridge fallbackBridge = new EssentialStateBridge();

    public ZoomDetector(AnimationController animationController) {
        this.animationController = animationController;
    }

    public float update(IxneLioConfig config, long nowNanos) {
        if (!config.isEnabled()) {
            // Snapping keeps the controller at 0, so re-enabling animates in from rest.
            animationController.snap(0.0F, nowNanos);
            return 0.0F;
        }

        AnimationCurve curve = config.getAnimationCurve();
        boolean freshExactSample = EssentialZoomProbe.hasFreshSample(nowNanos);
        if (curve == AnimationCurve.ESSENTIAL_SYNC && freshExactSample) {
            float exactProgress = EssentialZoomProbe.getProgress();
            // Snapping on each frame keeps the controller's value current; if samples go stale,
            // update eases on from this measured value.
            animationController.snap(exactProgress, nowNanos);
            return exactProgress;
        }

        // A stale sample under ESSENTIAL_SYNC also lands here, and AnimationController then uses
        // the ease-in-out quad curve.
        boolean active = freshExactSample
                ? EssentialZoomProbe.isZoomActive()
                : fallbackBridge.readActive(nowNanos);
        return animationController.update(active, nowNanos, config.getAnimationDuration(), curve);
    }

    /** Fallback that reads Essential's zoom state by reflection when no fresh FOV sample exists. */
    private static final class EssentialStateBridge {
        /**
         * One second between resolution attempts while the bridge is unavailable.
         */
        private static final long RETRY_INTERVAL_NANOS = 1_000_000_000L;

        private boolean initialized;
        private boolean available;
        private long nextRetryNanos;
        private Object handler;
        private Field activeField;
        private boolean warned;

        boolean readActive(long nowNanos) {
            // Attempts happen while unresolved or after a read failure, at most once per interval;
            // a bridge that resolved is not rebuilt.
            if ((!initialized || !available) && nowNanos >= nextRetryNanos) {
                initialize(nowNanos);
            }
            if (!available) {
                return false;
            }

            try {
                return activeField.getBoolean(handler);
            } catch (IllegalAccessException | IllegalArgumentException exception) {
                // Marks the bridge unavailable so the next allowed attempt resolves it again.
                available = false;
                IxneLioClient.LOGGER.warn(
                        "Essential zoom fallback became unavailable; the overlay will stay hidden.",
                        exception);
                return false;
            }
        }

        private void initialize(long nowNanos) {
            initialized = true;
            // Set before the attempt, so a failure also waits a full interval.
            nextRetryNanos = nowNanos + RETRY_INTERVAL_NANOS;

            try {
                // Loading with initialize set to false leaves static initialization to the
                // getInstance call.
                Class<?> handlerClass = Class.forName(
                        "gg.essential.handlers.ZoomHandler",
                        false,
                        ZoomDetector.class.getClassLoader());
                Method getInstance = handlerClass.getMethod("getInstance");
                handler = getInstance.invoke(null);
                activeField = handlerClass.getField("isZoomActive");
                // A null instance counts as unavailable and is retried like a failure.
                available = handler != null;
                if (available && warned) {
                    IxneLioClient.LOGGER.info("Essential zoom fallback is now available.");
                }
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                     | IllegalAccessException | InvocationTargetException | SecurityException exception) {
                available = false;
                // Only the first failure is logged; later ones stay quiet, and a later success is
                // reported once warned is set.
                if (!warned) {
                    warned = true;
                    IxneLioClient.LOGGER.warn(
                            "Essential zoom state is not available yet; resolution will be retried.",
                            exception);
                }
            }
        }
    }
}
