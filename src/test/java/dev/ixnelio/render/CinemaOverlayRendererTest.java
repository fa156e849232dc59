/*
 * Renders single HUD frames at full Essential zoom into the draw context's image and checks bar
 * placement and colour: top and bottom bars when the window is narrower than the target ratio,
 * side bars when it is wider, and nothing when disabled or already at the ratio. Each frame uses a
 * new detector, so full bars on the first frame come from the fresh probe sample.
 */
package dev.ixnelio.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ixnelio.client.AnimationController;
import dev.ixnelio.client.EssentialZoomProbe;
import dev.ixnelio.client.ZoomDetector;
import dev.ixnelio.config.ConfigManager;
import dev.ixnelio.config.IxneLioConfig;

import gg.essential.handlers.ZoomHandler;

import java.awt.image.BufferedImage;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CinemaOverlayRendererTest {
    private static final int ORANGE = 0xFFFF8800;
    private IxneLioConfig config;

    @BeforeEach
    void orangeBars() {
        ConfigManager.getInstance().reset();
        config = ConfigManager.getInstance().getConfig();
        // Without the #, validate normalises this to #FF8800, drawn as opaque 0xFFFF8800.
        config.setBlackColor("ff8800");
        config.validate();
    }

    @AfterEach
    void restoreDefaults() {
        ConfigManager.getInstance().reset();
    }

    /** One HUD frame at full Essential zoom (a fresh probe sample at factor 0.25). */
    private static BufferedImage frame(int width, int height) {
        class_310 client = new class_310(width, height);
        CinemaOverlayRenderer renderer = new CinemaOverlayRenderer(ConfigManager.getInstance(), new ZoomDetector(new AnimationController()));
        ZoomHandler handler = ZoomHandler.getInstance();
        handler.isZoomActive = true;
        // 17.5 / 70 is factor 0.25, full zoom, so progress is 1 at once.
        EssentialZoomProbe.capture(handler, 70.0F, 17.5F);
        class_332 context = new class_332(client);
        renderer.render(context, 1.0F);
        // The handler is a shared singleton, so zoom is switched off before the image is returned.
        handler.isZoomActive = false;
        return context.image();
    }

    @Test
    void narrowWindowGetsTopAndBottomBars() {
        // 480 x 270 at 2.39: (270 - 480 / 2.39) / 2 = 34.6, so 35 px.
        BufferedImage image = frame(480, 270);
        assertEquals(ORANGE, image.getRGB(0, 34));
        // The top bar covers rows 0 to 34 and the bottom bar rows 235 to 269 (270 − 35).
        assertEquals(ORANGE, image.getRGB(479, 235));
        assertEquals(0, image.getRGB(240, 35));
        assertEquals(0, image.getRGB(240, 234));
        // No side bars: the left edge at mid-height is clear.
        assertEquals(0, image.getRGB(0, 135));
    }

    @Test
    void wideWindowGetsSideBars() {
        // 960 x 270 at 2.39: (960 - 270 * 2.39) / 2 = 157.3, so 158 px.
        BufferedImage image = frame(960, 270);
        assertEquals(ORANGE, image.getRGB(157, 0));
        // The left bar covers columns 0 to 157 and the right bar 802 to 959 (960 − 158).
        assertEquals(ORANGE, image.getRGB(802, 269));
        assertEquals(0, image.getRGB(158, 135));
        assertEquals(0, image.getRGB(801, 135));
        // No top bar at the top centre.
        assertEquals(0, image.getRGB(480, 0));
    }

    @Test
    void nothingWhileDisabledOrAtTheTargetRatio() {
        // 16:9 is exactly 480 × 270, so no bar is needed.
        config.setTargetAspectRatio(16.0D / 9.0D);
        assertEquals(0, frame(480, 270).getRGB(240, 0));
        config.setTargetAspectRatio(2.39D);
        config.setEnabled(false);
        assertEquals(0, frame(480, 270).getRGB(240, 0));
    }
}
