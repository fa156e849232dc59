// Example host run, not part of the mod: with the stand-ins in stubs/ it plays Minecraft, Fabric
// Loader, Mod Menu and Essential, starts the mod as Fabric would, plays about a second of HUD
// frames with Essential's zoom held and then released, and opens the settings screen. Everything
// it writes lands in the working folder (run/).
package example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.ixnelio.client.EssentialZoomProbe;

import gg.essential.handlers.ZoomHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class CinematicZoomExample {
    private static final int FRAMES = 60;
    private static final float FOV = 70.0F;

    public static void main(String[] args) throws Exception {
        int width = args.length == 2 ? Integer.parseInt(args[0]) : 480;
        int height = args.length == 2 ? Integer.parseInt(args[1]) : 270;
        class_310 client = new class_310(width, height);

        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }

        ZoomHandler handler = ZoomHandler.getInstance();
        for (int frame = 0; frame < FRAMES; frame++) {
            handler.isZoomActive = frame < FRAMES / 2;
            float zoomedFov = handler.applyModifiers(FOV);
            // Stands in for the injection that Mixin weaves at the RETURN of applyModifiers; the
            // weaving itself is the host's.
            EssentialZoomProbe.capture(handler, FOV, zoomedFov);

            class_332 context = new class_332(client);
            HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0F);
            BufferedImage image = context.image();
            System.out.printf("frame %2d: zoom %-8s FOV %5.2f  top bar %3d px  side bar %3d px%n",
                    frame, handler.isZoomActive ? "held" : "released", zoomedFov,
                    opaqueRun(image, image.getWidth() / 2, 0, 0, 1), opaqueRun(image, 0, image.getHeight() / 2, 1, 0));
            if (frame == FRAMES / 2 - 1) save(image, "hud-full-zoom.png");
            if (frame == FRAMES / 2 + 4) save(image, "hud-mid-release.png");
            Thread.sleep(1000 / 60);
        }

        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(null);
            client.method_1507(screen);
            class_332 context = new class_332(client);
            screen.method_25394(context, 0, 0, 0.0F);
            save(context.image(), "config-screen.png");
        }
    }

    /** Counts the painted pixels from (x, y) onwards in the direction (dx, dy). */
    private static int opaqueRun(BufferedImage image, int x, int y, int dx, int dy) {
        int count = 0;
        while (x < image.getWidth() && y < image.getHeight() && image.getRGB(x, y) >>> 24 != 0) {
            count++;
            x += dx;
            y += dy;
        }
        return count;
    }

    private static void save(BufferedImage image, String fileName) throws IOException {
        ImageIO.write(image, "png", new File(fileName));
        System.out.println("saved " + new File(fileName).getAbsolutePath());
    }
}
