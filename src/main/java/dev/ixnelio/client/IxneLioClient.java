/*
 * Client entry point: loads the configuration, connects one AnimationController through a
 * ZoomDetector to a CinemaOverlayRenderer, and registers the renderer's render method with the HUD
 * render callback so it runs on each HUD frame.
 */
package dev.ixnelio.client;

import dev.ixnelio.config.ConfigManager;
import dev.ixnelio.render.CinemaOverlayRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IxneLioClient implements ClientModInitializer {
    /**
     * Also serves as the logger name, shared with the other classes through LOGGER.
     */
    public static final String MOD_ID = "essential_cinematic_zoom";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        ConfigManager configManager = ConfigManager.getInstance();
        // Runs before the renderer is registered, so the config is read, or its file created,
        // before any frame is drawn.
        configManager.load();

        AnimationController animationController = new AnimationController();
        ZoomDetector zoomDetector = new ZoomDetector(animationController);
        CinemaOverlayRenderer renderer = new CinemaOverlayRenderer(configManager, zoomDetector);

        HudRenderCallback.EVENT.register(renderer::render);
        LOGGER.info("Essential Cinematic Zoom initialized.");
    }
}
