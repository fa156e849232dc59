// Stand-in for the Minecraft client: the one client, its window, its text renderer and the
// current screen.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1041 window;

    /** Creates the client with a window of the given scaled size; it becomes the one client. */
    public class_310(int scaledWidth, int scaledHeight) {
        window = new class_1041(scaledWidth, scaledHeight);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Makes the screen current; as on each screen change, a new screen is sized and initialised. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}
