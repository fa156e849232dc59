/*
 * Settings serialized to JSON, plus transient values derived from them. validate clamps the
 * ranges, rebuilds the parsed curve and ARGB color, and rewrites the string fields into canonical
 * form. The duration, aspect-ratio and color setters store raw input, so clamping and the new ARGB
 * value appear only after the next validate. setAnimationCurve updates both forms at once.
 */
package dev.ixnelio.config;

import java.util.Locale;

public final class IxneLioConfig {
    public static final int DEFAULT_ANIMATION_DURATION = 200;
    public static final double DEFAULT_ASPECT_RATIO = 2.39D;
    public static final String DEFAULT_BLACK_COLOR = "#000000";

    private boolean enabled = true;
    private int animationDuration = DEFAULT_ANIMATION_DURATION;
    private double targetAspectRatio = DEFAULT_ASPECT_RATIO;
    private String blackColor = DEFAULT_BLACK_COLOR;
    private String animationCurve = AnimationCurve.ESSENTIAL_SYNC.name();

    /**
     * Derived by validate from blackColor and not serialized.
     */
    private transient int blackArgb = 0xFF000000;
    private transient AnimationCurve parsedCurve = AnimationCurve.ESSENTIAL_SYNC;

    public static IxneLioConfig defaults() {
        IxneLioConfig config = new IxneLioConfig();
        config.validate();
        return config;
    }

    public void validate() {
        // Example: 50 becomes 100 ms and 5000 becomes 1000 ms.
        animationDuration = Math.max(100, Math.min(1000, animationDuration));
        // NaN or infinity first resets to 2.39, and the range is then 1.0 to 4.0.
        if (!Double.isFinite(targetAspectRatio)) targetAspectRatio = DEFAULT_ASPECT_RATIO;
        targetAspectRatio = Math.max(1.0D, Math.min(4.0D, targetAspectRatio));
        parsedCurve = AnimationCurve.fromConfig(animationCurve);
        // Rewrites an unknown name as ESSENTIAL_SYNC so the file matches the curve in use.
        animationCurve = parsedCurve.name();
        blackArgb = parseColor(blackColor);
        // Stored back as six uppercase digits, so "ff0000" becomes "#FF0000".
        blackColor = String.format(Locale.ROOT, "#%06X", blackArgb & 0x00FFFFFF);
    }

    private static int parseColor(String rawColor) {
        // Null, unparsable text, or any length other than 6 or 8 digits gives opaque black.
        if (rawColor == null) return 0xFF000000;
        String value = rawColor.trim();
        if (value.startsWith("#")) value = value.substring(1);
        try {
            if (value.length() == 6) return 0xFF000000 | Integer.parseUnsignedInt(value, 16);
            // Eight digits are parsed as a long to avoid int overflow. Only the last six are kept
            // and alpha is forced opaque, so "80112233" gives 0xFF112233.
            if (value.length() == 8) return (int) Long.parseLong(value, 16) & 0x00FFFFFF | 0xFF000000;
        } catch (NumberFormatException ignored) {
        }
        return 0xFF000000;
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getAnimationDuration() { return animationDuration; }
    public void setAnimationDuration(int animationDuration) { this.animationDuration = animationDuration; }

    public double getTargetAspectRatio() { return targetAspectRatio; }
    public void setTargetAspectRatio(double targetAspectRatio) { this.targetAspectRatio = targetAspectRatio; }

    public String getBlackColor() { return blackColor; }
    public void setBlackColor(String blackColor) { this.blackColor = blackColor; }
    public int getBlackArgb() { return blackArgb; }

    public AnimationCurve getAnimationCurve() { return parsedCurve; }
    public void setAnimationCurve(AnimationCurve animationCurve) {
        this.parsedCurve = animationCurve == null ? AnimationCurve.ESSENTIAL_SYNC : animationCurve;
        this.animationCurve = parsedCurve.name();
    }
}
