/*
 * Opens the settings screen through ModMenuIntegration's factory on a 480 × 270 client, presses
 * widgets by coordinates with method_25402 and reads their labels. It checks that the controls
 * change the settings, that Done saves and returns to the parent, and that Reset writes defaults
 * and opens a new screen. Defaults are reset before and after every test because ConfigManager is
 * a shared singleton.
 */
package dev.ixnelio.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IxneLioConfigScreenTest {
    // Controls are 220 wide from x 130, rows at y 48, 74, 100, 126; Reset and Done at y 162.
    private final class_310 client = new class_310(480, 270);
    /**
     * An anonymous subclass gives a distinct parent object to compare against once Done is
     * pressed.
     */
    private final class_437 parent = new class_437(class_2561.method_43473()) {
    };

    @BeforeEach
    void openFromModMenu() {
        ConfigManager.getInstance().reset();
        client.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
    }

    @AfterEach
    void restoreDefaults() {
        ConfigManager.getInstance().reset();
    }

    private List<String> labels() {
        // One label per widget of the current screen, in the order method_25396 lists them.
        return client.field_1755.method_25396().stream().map(widget -> widget.method_25369().getString()).toList();
    }

    @Test
    void controlsEditTheSettingsAndDoneSavesThem() throws Exception {
        assertEquals(List.of("Enabled: ON", "Animation Duration: 200 ms", "Aspect Ratio: 2.39",
                "Animation Curve: Essential Sync", "Reset", "Done"), labels());
        class_437 screen = client.field_1755;
        // y 58 lies in the first row, so the enabled toggle flips to OFF.
        screen.method_25402(240, 58, 0);
        // 70 of 220 px: 100 + 0.318 x 900 = 386.4, rounded to 390.
        screen.method_25402(200, 84, 0);
        // One press on the curve row steps Essential Sync to the next curve, Ease Out Cubic.
        screen.method_25402(240, 136, 0);
        assertEquals(List.of("Enabled: OFF", "Animation Duration: 390 ms", "Aspect Ratio: 2.39",
                "Animation Curve: Ease Out Cubic", "Reset", "Done"), labels());

        // x 300 is the right-hand button of the bottom row, Done, which saves and shows the parent
        // again.
        screen.method_25402(300, 172, 0);
        assertSame(parent, client.field_1755);
        JsonObject saved = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("essential-cinematic-zoom.json"))).getAsJsonObject();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(390, saved.get("animationDuration").getAsInt());
        assertEquals("EASE_OUT_CUBIC", saved.get("animationCurve").getAsString());
    }

    @Test
    void resetWritesDefaultsAndOpensAFreshScreen() {
        class_437 screen = client.field_1755;
        screen.method_25402(240, 58, 0);
        // x 180 hits Reset on the bottom row's left; the toggle set to OFF just before is undone.
        screen.method_25402(180, 172, 0);
        assertTrue(ConfigManager.getInstance().getConfig().isEnabled());
        assertInstanceOf(IxneLioConfigScreen.class, client.field_1755);
        // Reset opens a new screen instance rather than refreshing the old one.
        assertNotSame(screen, client.field_1755);
        assertEquals("Enabled: ON", labels().get(0));
    }
}
