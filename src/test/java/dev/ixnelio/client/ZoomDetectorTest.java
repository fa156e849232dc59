/*
 * Checks ZoomDetector when no probe sample is fresh: it animates progress from Essential's on/off
 * flag through AnimationController over the default 200 ms, drops to 0 while disabled, and retries
 * finding Essential when its classes are missing.
 */
package dev.ixnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ixnelio.config.IxneLioConfig;

import gg.essential.handlers.ZoomHandler;

import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ZoomDetectorTest {
    private static final long MILLIS = 1_000_000L;
    // Far past any probe sample's 250 ms freshness, so only Essential's on/off state counts.
    private final long start = System.nanoTime() + 10_000 * MILLIS;
    /**
     * JUnit makes a new instance for each test, so every test starts from its own defaults.
     */
    private final IxneLioConfig config = IxneLioConfig.defaults();
    private final ZoomHandler handler = ZoomHandler.getInstance();

    @AfterEach
    void releaseZoom() {
        handler.isZoomActive = false;
    }

    @Test
    void progressFollowsEssentialsZoomOverTheDuration() {
        ZoomDetector detector = new ZoomDetector(new AnimationController());
        handler.isZoomActive = true;
        // The first update that sees zoom starts the leg, so it reads 0.
        assertEquals(0.0F, detector.update(config, start));
        assertEquals(0.5F, detector.update(config, start + 100 * MILLIS), 1e-6F);
        assertEquals(1.0F, detector.update(config, start + 200 * MILLIS));

        handler.isZoomActive = false;
        // Release starts the way back at 300 ms from 1, reaching 0 200 ms later.
        assertEquals(1.0F, detector.update(config, start + 300 * MILLIS));
        assertEquals(0.0F, detector.update(config, start + 500 * MILLIS));
    }

    @Test
    void disablingSnapsToZero() {
        ZoomDetector detector = new ZoomDetector(new AnimationController());
        handler.isZoomActive = true;
        detector.update(config, start);
        assertEquals(1.0F, detector.update(config, start + 200 * MILLIS));
        config.setEnabled(false);
        // Disabling drops to 0 at once, without animating.
        assertEquals(0.0F, detector.update(config, start + 210 * MILLIS));
        config.setEnabled(true);
        // Re-enabled with zoom still on, it starts a new leg from 0 instead of jumping back to 1.
        assertEquals(0.0F, detector.update(config, start + 220 * MILLIS));
    }

    @Test
    void absentEssentialIsLookedUpAgainOnceASecond() throws Exception {
        // Only ZoomDetector and its nested classes are copied, so AnimationController and
        // IxneLioConfig come from the normal loader and match the constructor and update
        // signatures looked up below.
        OwnCopyLoader loader = new OwnCopyLoader(ZoomDetector.class);
        loader.hidingEssential = true;
        Class<?> detectorClass = loader.loadClass(ZoomDetector.class.getName());
        Object detector = detectorClass.getConstructor(AnimationController.class).newInstance(new AnimationController());
        Method update = detectorClass.getMethod("update", IxneLioConfig.class, long.class);
        handler.isZoomActive = true;

        assertEquals(0.0F, update.invoke(detector, config, start));
        loader.hidingEssential = false;
        // The lookup failed at start, and 500 ms later no retry is made, so Essential stays
        // absent.
        update.invoke(detector, config, start + 500 * MILLIS);
        assertEquals(0.0F, update.invoke(detector, config, start + 999 * MILLIS));
        // The retry at one second finds the handler, and the bars start to grow from there.
        assertEquals(0.0F, update.invoke(detector, config, start + 1000 * MILLIS));
        // 200 ms after the retry found zoom on, the leg is complete.
        assertEquals(1.0F, update.invoke(detector, config, start + 1200 * MILLIS));
    }
}
