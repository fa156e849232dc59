// Stand-in for the Minecraft text renderer: the font that the draw context writes with.
package net.minecraft;

import java.awt.Font;

public class class_327 {
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
}
