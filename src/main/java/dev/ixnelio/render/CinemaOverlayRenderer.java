/*
 * Draws black bands that grow with zoom progress so the visible area narrows toward the configured
 * aspect ratio. Each frame advances ZoomDetector with the nanosecond clock, then compares the
 * screen ratio with the target to choose top/bottom or side bands.
 */
package dev.ixnelio.render;

import dev.ixnelio.client.ZoomDetector;
import dev.ixnelio.config.ConfigManager;
import dev.ixnelio.config.IxneLioConfig;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class CinemaOverlayRenderer {
    /**
     * Progress at or below this threshold counts as no zoom, so nothing is drawn.
     */
    private static final float MIN_VISIBLE_PROGRESS = 0.0001F;

    private final class_310 client = class_310.method_1551();
    private final ConfigManager configManager;
    private final ZoomDetector zoomDetector;

    public CinemaOverlayRenderer(ConfigManager configManager, ZoomDetector zoomDetector) {
        this.configManager = configManager;
        this.zoomDetector = zoomDetector;
    }

    public void render(class_332 context, float tickDelta) {
        IxneLioConfig config = configManager.getConfig();
        // The detector is updated before the visibility check, so it advances even on frames that
        // draw nothing.
        float progress = zoomDetector.update(config, System.nanoTime());
        if (progress <= MIN_VISIBLE_PROGRESS) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // A zero height would break the ratio division below.
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        double targetRatio = config.getTargetAspectRatio();
        double currentRatio = (double) screenWidth / screenHeight;
        int color = config.getBlackArgb();

        // Screen narrower than the target ratio: bars at top and bottom
        if (currentRatio <= targetRatio) {
            // Example: 1920x1080 with target 2.0 gives visible height 960, a maximum band of 60,
            // and 30 px per band at progress 0.5.
            double visibleHeight = screenWidth / targetRatio;
            double maximumBandHeight = Math.max(0.0D, (screenHeight - visibleHeight) * 0.5D);
            // Rounding up yields at least one pixel once progress is visible and the maximum band
            // is positive.
            int bandHeight = (int) Math.ceil(maximumBandHeight * progress);
            if (bandHeight > 0) {
                context.method_25294(0, 0, screenWidth, bandHeight, color);
                context.method_25294(0, screenHeight - bandHeight, screenWidth, screenHeight, color);
            }
            return;
        }

        // Screen wider than the target ratio: bars at left and right
        double visibleWidth = screenHeight * targetRatio;
        // Example: 2560x1080 with target 2.0 gives visible width 2160, so each side band reaches
        // 200 px at full progress.
        double maximumBandWidth = Math.max(0.0D, (screenWidth - visibleWidth) * 0.5D);
        int bandWidth = (int) Math.ceil(maximumBandWidth * progress);
        if (bandWidth > 0) {
            context.method_25294(0, 0, bandWidth, screenHeight, color);
            context.method_25294(screenWidth - bandWidth, 0, screenWidth, screenHeight, color);
        }
    }
}
