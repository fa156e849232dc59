// Stand-in for the Minecraft draw context: paints into an image of the window's size, which the
// host can save as PNG.
package net.minecraft;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    private final BufferedImage image;

    public class_332(class_310 client) {
        class_1041 window = client.method_22683();
        image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() {
        return image;
    }

    /** Fills [x1, x2) x [y1, y2) with the ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
        graphics.dispose();
    }

    /** Draws the text centred on x; a colour without alpha counts as opaque. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(textRenderer.font);
        graphics.setColor(new Color((color & 0xFF000000) == 0 ? color | 0xFF000000 : color, true));
        FontMetrics metrics = graphics.getFontMetrics();
        String string = text.getString();
        graphics.drawString(string, centerX - metrics.stringWidth(string) / 2, y + metrics.getAscent());
        graphics.dispose();
    }
}
