// Stand-in for Essential's zoom handler: the zoom factor moves a fixed step per call toward 0.25
// while zoom is active and back toward 1 after.
package gg.essential.handlers;

public class ZoomHandler {
    private static final ZoomHandler INSTANCE = new ZoomHandler();
    private static final float FULL_ZOOM_FACTOR = 0.25F;
    private static final float STEP = 0.075F;

    public boolean isZoomActive;
    private float factor = 1.0F;

    public static ZoomHandler getInstance() {
        return INSTANCE;
    }

    public float applyModifiers(float fov) {
        float target = isZoomActive ? FULL_ZOOM_FACTOR : 1.0F;
        factor = factor < target ? Math.min(target, factor + STEP) : Math.max(target, factor - STEP);
        return fov * factor;
    }
}
