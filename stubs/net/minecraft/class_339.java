// Stand-in for Minecraft's clickable widget: bounds and a message, drawn as a box with the message.
package net.minecraft;

public abstract class class_339 {
    final int x;
    final int y;
    final int width;
    final int height;
    private class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Runs when a click lands on the widget. */
    abstract void method_25348(double mouseX, double mouseY);

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF505050);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 9) / 2, 0xFFFFFF);
    }
}
