/*
 * Tests the ConfigManager singleton, which keeps one IxneLioConfig in memory and the JSON file in
 * step: load creates the file when missing, save writes validated values, malformed input is
 * ignored, and reset restores and writes the defaults. Every test ends with reset, so the next one
 * starts from defaults in memory and on disk. The last test calls validate on a separate config to
 * check the colour and ratio rules.
 */
package dev.ixnelio.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigManagerTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("essential-cinematic-zoom.json");
    private final ConfigManager manager = ConfigManager.getInstance();

    @AfterEach
    void restoreDefaults() {
        manager.reset();
    }

    /**
     * Parses what is on disk, so the checks see the written file rather than the in-memory config.
     */
    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        Files.deleteIfExists(FILE);
        // Load finds no file and writes the defaults out.
        manager.load();
        JsonObject saved = saved();
        assertTrue(saved.get("enabled").getAsBoolean());
        assertEquals(200, saved.get("animationDuration").getAsInt());
        assertEquals(2.39D, saved.get("targetAspectRatio").getAsDouble());
        assertEquals("#000000", saved.get("blackColor").getAsString());
        assertEquals("ESSENTIAL_SYNC", saved.get("animationCurve").getAsString());
    }

    @Test
    void saveWritesNormalisedValues() throws Exception {
        // The folder may not exist yet when this test runs first.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"animationDuration\": 5000, \"targetAspectRatio\": 0.5,"
                + " \"blackColor\": \"ff8800\", \"animationCurve\": \"wobble\"}");
        manager.load();
        // Set after load, below the 100 ms floor that the saved value shows.
        manager.getConfig().setAnimationDuration(20);
        manager.save();
        JsonObject saved = saved();
        assertEquals(100, saved.get("animationDuration").getAsInt());
        // Ratio 0.5 comes out as 1.0, the six-digit colour gains a # and upper case, and the
        // unknown curve becomes Essential Sync.
        assertEquals(1.0D, saved.get("targetAspectRatio").getAsDouble());
        assertEquals("#FF8800", saved.get("blackColor").getAsString());
        assertEquals("ESSENTIAL_SYNC", saved.get("animationCurve").getAsString());
        // Save leaves no temporary sibling file behind.
        assertFalse(Files.exists(FILE.resolveSibling(FILE.getFileName() + ".tmp")));
    }

    @Test
    void malformedFileLeavesDefaultsInMemoryAndTheFileAsItWas() throws Exception {
        manager.getConfig().setEnabled(false);
        Files.writeString(FILE, "{ not json");
        // Loading unparsable text puts the defaults in memory, turning enabled back on, and leaves
        // the file untouched.
        manager.load();
        assertTrue(manager.getConfig().isEnabled());
        assertEquals("{ not json", Files.readString(FILE));
    }

    @Test
    void resetWritesDefaults() throws Exception {
        manager.getConfig().setAnimationCurve(AnimationCurve.SMOOTHSTEP);
        manager.save();
        // After a save with smoothstep, reset replaces both memory and file.
        manager.reset();
        assertEquals(AnimationCurve.ESSENTIAL_SYNC, manager.getConfig().getAnimationCurve());
        assertEquals("ESSENTIAL_SYNC", saved().get("animationCurve").getAsString());
    }

    @Test
    void colourAndRatioRules() {
        IxneLioConfig config = IxneLioConfig.defaults();
        config.setBlackColor("#80FF0000");
        config.setTargetAspectRatio(Double.NaN);
        config.validate();
        // An eight-digit colour loses its alpha: #80FF0000 becomes opaque red, stored as #FF0000;
        // a NaN ratio falls back to 2.39.
        assertEquals(0xFFFF0000, config.getBlackArgb());
        assertEquals("#FF0000", config.getBlackColor());
        assertEquals(2.39D, config.getTargetAspectRatio());

        config.setBlackColor("#GG0000");
        config.validate();
        // Non-hex digits give opaque black.
        assertEquals(0xFF000000, config.getBlackArgb());
        config.setBlackColor("12345");
        config.validate();
        // A five-digit value is also replaced by #000000.
        assertEquals("#000000", config.getBlackColor());
    }
}
