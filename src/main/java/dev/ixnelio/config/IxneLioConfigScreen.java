/*
 * Builds a settings screen as one column of controls centered horizontally, each editing the live
 * config object from ConfigManager directly. The enabled and curve buttons toggle or cycle a value
 * and relabel themselves. The two sliders map their 0-to-1 position onto the duration and
 * aspect-ratio ranges in fixed steps. Nothing is written to disk until method_25419 saves and
 * shows the parent screen, or until the reset button saves defaults and opens a fresh copy of this
 * screen.
 */
package dev.ixnelio.config;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Settings screen built from vanilla widgets. */
public final class IxneLioConfigScreen extends class_437 {
    private static final int CONTROL_WIDTH = 220;
    private static final int CONTROL_HEIGHT = 20;

    private final class_437 parent;
    private final ConfigManager configManager = ConfigManager.getInstance();

    public IxneLioConfigScreen(class_437 parent) {
        super(class_2561.method_43471("essential_cinematic_zoom.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        IxneLioConfig config = configManager.getConfig();
        // Centers the 220-wide column in field_22789.
        int left = (field_22789 - CONTROL_WIDTH) / 2;
        int y = 48;

        method_37063(class_4185.method_46430(enabledLabel(config), button -> {
            config.setEnabled(!config.isEnabled());
            button.method_25355(enabledLabel(config));
        }).method_46434(left, y, CONTROL_WIDTH, CONTROL_HEIGHT).method_46431());

        // Each row advances by 26: the 20-high control plus a gap of 6.
        y += 26;
        method_37063(new DurationSlider(left, y, CONTROL_WIDTH, CONTROL_HEIGHT, config));
        y += 26;
        method_37063(new AspectRatioSlider(left, y, CONTROL_WIDTH, CONTROL_HEIGHT, config));

        y += 26;
        method_37063(class_4185.method_46430(curveLabel(config), button -> {
            // Cycles through AnimationCurve's constants, wrapping after the last.
            config.setAnimationCurve(config.getAnimationCurve().next());
            button.method_25355(curveLabel(config));
        }).method_46434(left, y, CONTROL_WIDTH, CONTROL_HEIGHT).method_46431());

        // An extra 10 separates the bottom row.
        y += 36;
        // (220 - 6) / 2 = 107, so the second button starts at left + 113, leaving a gap of 6.
        int halfWidth = (CONTROL_WIDTH - 6) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("essential_cinematic_zoom.config.reset"), button -> {
            // reset installs a new config object while these widgets still hold the old one, so a
            // new screen is opened that binds to the defaults.
            configManager.reset();
            if (field_22787 != null) field_22787.method_1507(new IxneLioConfigScreen(parent));
        }).method_46434(left, y, halfWidth, CONTROL_HEIGHT).method_46431());

        // Done goes through method_25419 below, which saves.
        method_37063(class_4185.method_46430(class_2561.method_43471("essential_cinematic_zoom.config.done"), button -> method_25419())
                .method_46434(left + halfWidth + 6, y, halfWidth, CONTROL_HEIGHT).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        // The title is at y 20 and the note at field_22790 - 28, both centered at field_22789 / 2.
        context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFF);
        context.method_27534(field_22793,
                class_2561.method_43471("essential_cinematic_zoom.config.sync_note"),
                field_22789 / 2, field_22790 - 28, 0xA0A0A0);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // save validates the config first, so edits from the sliders and buttons are clamped
        // before they are written.
        configManager.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private static class_2561 enabledLabel(IxneLioConfig config) {
        return class_2561.method_43469("essential_cinematic_zoom.config.enabled",
                class_2561.method_43471(config.isEnabled() ? "options.on" : "options.off"));
    }

    private static class_2561 curveLabel(IxneLioConfig config) {
        return class_2561.method_43469("essential_cinematic_zoom.config.curve",
                config.getAnimationCurve().getDisplayName());
    }

    private static final class DurationSlider extends class_357 {
        /**
         * These are the same bounds that validate clamps to, so slider values are never clamped
         * again.
         */
        private static final int MINIMUM = 100;
        private static final int MAXIMUM = 1000;

        private final IxneLioConfig config;

        DurationSlider(int x, int y, int width, int height, IxneLioConfig config) {
            super(x, y, width, height, class_2561.method_43473(), normalize(config.getAnimationDuration(), MINIMUM, MAXIMUM));
            this.config = config;
            // Sets the label from the starting position before any drag.
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Example: position 0.5 gives 550 ms; 0.123 gives 210.7, which rounds to 210.
            int milliseconds = denormalize(field_22753, MINIMUM, MAXIMUM, 10);
            method_25355(class_2561.method_43469("essential_cinematic_zoom.config.duration", milliseconds));
        }

        @Override
        protected void method_25344() {
            // Writes straight into the shared config; clamping waits for the next validate.
            config.setAnimationDuration(denormalize(field_22753, MINIMUM, MAXIMUM, 10));
        }
    }

    private static final class AspectRatioSlider extends class_357 {
        /**
         * Matches the 1.0 to 4.0 range that validate enforces.
         */
        private static final double MINIMUM = 1.0D;
        private static final double MAXIMUM = 4.0D;

        private final IxneLioConfig config;

        AspectRatioSlider(int x, int y, int width, int height, IxneLioConfig config) {
            super(x, y, width, height, class_2561.method_43473(), normalize(config.getTargetAspectRatio(), MINIMUM, MAXIMUM));
            this.config = config;
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Example: the default 2.39 normalizes to about 0.4633, and that position maps back to
            // 2.39 after rounding to 0.01.
            double ratio = denormalize(field_22753, MINIMUM, MAXIMUM, 0.01D);
            method_25355(class_2561.method_43469("essential_cinematic_zoom.config.aspect_ratio",
                    String.format(Locale.ROOT, "%.2f", ratio)));
        }

        @Override
        protected void method_25344() {
            config.setTargetAspectRatio(denormalize(field_22753, MINIMUM, MAXIMUM, 0.01D));
        }
    }

    private static double normalize(double value, double minimum, double maximum) {
        // Example: 200 ms within 100 to 1000 gives 100 / 900 ≈ 0.111.
        return Math.max(0.0D, Math.min(1.0D, (value - minimum) / (maximum - minimum)));
    }

    private static int denormalize(double value, int minimum, int maximum, int step) {
        double raw = minimum + Math.max(0.0D, Math.min(1.0D, value)) * (maximum - minimum);
        // Rounds to the nearest multiple of step before casting.
        return (int) (Math.round(raw / step) * step);
    }

    private static double denormalize(double value, double minimum, double maximum, double step) {
        double raw = minimum + Math.max(0.0D, Math.min(1.0D, value)) * (maximum - minimum);
        // Same as the int version but with a fractional step such as 0.01; the label shows the
        // result to two decimals.
        return Math.round(raw / step) * step;
    }
}
