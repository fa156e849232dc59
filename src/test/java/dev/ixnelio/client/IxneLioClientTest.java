/*
 * Starts the mod as Fabric would, through the one client entrypoint that fabric.mod.json names,
 * then checks that start-up wrote the default config and registered a HUD callback whose bars grow
 * over the default 200 ms once zoom is seen.
 */
package dev.ixnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.essential.handlers.ZoomHandler;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class IxneLioClientTest {
    @Test
    void startWritesDefaultsAndRegistersTheOverlay() throws Exception {
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("essential-cinematic-zoom.json");
        // With no file present, start-up has to create it.
        Files.deleteIfExists(configFile);
        class_310 client = new class_310(480, 270);
        ZoomHandler.getInstance().isZoomActive = true;

        List<ClientModInitializer> entrypoints = FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class);
        assertEquals(1, entrypoints.size());
        entrypoints.get(0).onInitializeClient();
        assertTrue(Files.readString(configFile).contains("\"animationDuration\": 200"));

        // Lets any probe sample of another test go stale, so the zoom state comes from the handler.
        Thread.sleep(300);
        class_332 first = new class_332(client);
        HudRenderCallback.EVENT.invoker().onHudRender(first, 1.0F);
        // The first HUD frame is where zoom is first seen, so progress starts at 0 there although
        // zoom has been on for 300 ms, and the top centre stays clear.
        assertEquals(0, first.image().getRGB(240, 0));

        Thread.sleep(250);
        class_332 later = new class_332(client);
        HudRenderCallback.EVENT.invoker().onHudRender(later, 1.0F);
        BufferedImage image = later.image();
        // 250 ms exceed the 200 ms duration, so the default black bar is full: rows 0 to 34
        // painted, row 35 clear.
        assertEquals(0xFF000000, image.getRGB(240, 34));
        assertEquals(0, image.getRGB(240, 35));
        ZoomHandler.getInstance().isZoomActive = false;
    }
}
