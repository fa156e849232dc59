/*
 * Tests EssentialZoomProbe, which turns samples of Essential's applyModifiers (base FOV in, zoomed
 * FOV out) into a zoom progress from 0 to 1, and checks that the mod's mixin metadata targets that
 * method. The probe keeps static state shared by every test, so each test first feeds it an
 * inactive, unzoomed sample and then marks the shared handler active. Progress follows the factor
 * output over base: factor 1 reads as 0, 0.625 as 0.5 and 0.25 as 1.
 */
package dev.ixnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ixnelio.config.IxneLioConfig;

import gg.essential.handlers.ZoomHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;

class EssentialZoomProbeTest {
    /**
     * The handler is a singleton shared with the other test classes, which is why its flag is
     * cleared after every test.
     */
    private final ZoomHandler handler = ZoomHandler.getInstance();

    @BeforeEach
    void startFromNoZoom() {
        handler.isZoomActive = false;
        // Output equal to base is factor 1 with zoom off, which brings the probe back to no zoom
        // before each test.
        EssentialZoomProbe.capture(handler, 70.0F, 70.0F);
        handler.isZoomActive = true;
    }

    @AfterEach
    void releaseZoom() {
        handler.isZoomActive = false;
    }

    @Test
    void essentialSyncFollowsTheProbedFov() {
        // 43.75 / 70 = 0.625, half way from factor 1 to 0.25, hence progress 0.5.
        EssentialZoomProbe.capture(handler, 70.0F, 43.75F);
        assertEquals(0.5F, EssentialZoomProbe.getProgress(), 1e-6F);
        // A fresh ZoomDetector with default settings (Essential Sync curve) reports the
        // just-captured probe progress instead of starting its own animation at 0.
        assertEquals(0.5F, new ZoomDetector(new AnimationController()).update(IxneLioConfig.defaults(), System.nanoTime()), 1e-6F);
        EssentialZoomProbe.capture(handler, 70.0F, 17.5F);
        assertEquals(1.0F, EssentialZoomProbe.getProgress());
    }

    @Test
    void theModsMixinHandsOnEssentialsApplyModifiers() throws Exception {
        JsonObject metadata = json("fabric.mod.json");
        JsonObject mixins = json(metadata.getAsJsonArray("mixins").get(0).getAsString());
        String mixinName = mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString();

        // @Mixin is not visible to reflection, so the compiled class is read with ASM and the
        // annotation looked up among the invisible ones; method bodies are skipped since only
        // annotations are needed.
        ClassNode mixin = new ClassNode();
        try (InputStream in = resource(mixinName.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(mixin, ClassReader.SKIP_CODE);
        }
        AnnotationNode annotation = mixin.invisibleAnnotations.stream()
                .filter(node -> node.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
        List<?> values = annotation.values;
        // ASM keeps annotation values as alternating names and values, so the entry after
        // "targets" is the list of target class names.
        assertEquals(List.of(ZoomHandler.class.getName()), values.get(values.indexOf("targets") + 1));

        // @Inject, unlike @Mixin, is visible at run time, so the handler method is found by
        // reflection on the loaded mixin class.
        Method handlerMethod = List.of(Class.forName(mixinName).getDeclaredMethods()).stream()
                .filter(method -> method.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        Inject inject = handlerMethod.getAnnotation(Inject.class);
        assertEquals("applyModifiers(F)F", inject.method()[0]);
        assertEquals("RETURN", inject.at()[0].value());
        // The descriptor (F)F must match a handler method that takes and returns a float.
        assertEquals(float.class, ZoomHandler.class.getMethod("applyModifiers", float.class).getReturnType());
    }

    @Test
    void fullZoomLatchesUntilRelease() {
        // Once factor 0.25 has been reached, a later weaker zoom while still active keeps progress
        // at 1.
        EssentialZoomProbe.capture(handler, 70.0F, 17.5F);
        EssentialZoomProbe.capture(handler, 70.0F, 43.75F);
        assertEquals(1.0F, EssentialZoomProbe.getProgress());
    }

    @Test
    void releaseScalesFromTheLastActiveFactor() {
        // 52.5 / 70 = 0.75, a third of the way to full zoom, and the last factor seen while
        // active.
        EssentialZoomProbe.capture(handler, 70.0F, 52.5F);
        handler.isZoomActive = false;
        // From factor 0.75 to 1: factor 0.875 is half way out.
        EssentialZoomProbe.capture(handler, 70.0F, 61.25F);
        // Measured against the 0.25 full zoom instead, factor 0.875 would give (1 − 0.875) / 0.75
        // ≈ 0.17.
        assertEquals(0.5F, EssentialZoomProbe.getProgress(), 1e-6F);
    }

    @Test
    void unusableSamplesAreDropped() {
        EssentialZoomProbe.capture(handler, 70.0F, 43.75F);
        // Each of the next four samples is dropped: no handler, a NaN base, an infinite output,
        // and a zero base that would divide by zero.
        EssentialZoomProbe.capture(null, 70.0F, 17.5F);
        EssentialZoomProbe.capture(handler, Float.NaN, 17.5F);
        EssentialZoomProbe.capture(handler, 70.0F, Float.POSITIVE_INFINITY);
        EssentialZoomProbe.capture(handler, 0.0F, 0.0F);
        // Progress is still the 0.5 of the one usable sample.
        assertEquals(0.5F, EssentialZoomProbe.getProgress(), 1e-6F);
    }

    @Test
    void samplesStayFreshFor250Milliseconds() {
        long before = System.nanoTime();
        EssentialZoomProbe.capture(handler, 70.0F, 43.75F);
        long after = System.nanoTime();
        // The sample's time lies between before and after, so after is inside the 250 ms window,
        // 250 ms and 1 ns later is outside it, and a time before the capture is not fresh either.
        assertTrue(EssentialZoomProbe.hasFreshSample(after));
        assertFalse(EssentialZoomProbe.hasFreshSample(after + 250_000_001L));
        assertFalse(EssentialZoomProbe.hasFreshSample(before - 1L));
    }

    @Test
    void withoutTheActiveFieldReleaseIsSeenOnceTheFovIsBackToNormal() throws Exception {
        // A probe of its own, so turning its reflection off leaves the other tests' probe alone.
        Class<?> probe = new OwnCopyLoader(EssentialZoomProbe.class).loadClass(EssentialZoomProbe.class.getName());
        // capture takes the handler as a plain Object, so a handler lacking the active field can
        // be passed in.
        Method capture = probe.getMethod("capture", Object.class, float.class, float.class);
        Object handlerWithoutField = new Object();
        // Unzoomed, fully zoomed twice, then back at the base FOV twice; with no flag to read,
        // release has to be inferred from the output returning to 70.
        for (float outputFov : new float[] {70.0F, 17.5F, 17.5F, 70.0F, 70.0F}) {
            capture.invoke(null, handlerWithoutField, 70.0F, outputFov);
        }
        assertEquals(false, probe.getMethod("isZoomActive").invoke(null));
        assertEquals(0.0F, probe.getMethod("getProgress").invoke(null));
    }

    /**
     * getResourceAsStream gives null for a missing resource, so a missing file fails in the
     * callers rather than here.
     */
    private static InputStream resource(String name) {
        return EssentialZoomProbeTest.class.getClassLoader().getResourceAsStream(name);
    }

    private static JsonObject json(String name) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
