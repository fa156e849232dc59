// Stand-in for Fabric Loader: the config folder (config/ under the working folder) and the
// entrypoints that each fabric.mod.json on the classpath names.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** Instantiates, in order, every class that a fabric.mod.json names under the entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            ClassLoader loader = FabricLoader.class.getClassLoader();
            for (URL metadata : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject declared = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    JsonArray classes = declared == null ? null : declared.getAsJsonArray(key);
                    if (classes == null) continue;
                    // Each entry is read only as a plain class name; Fabric Loader also accepts an
                    // object naming a language adapter and a Class::member reference, which here
                    // throw from getAsString or fail in Class.forName.
                    for (JsonElement name : classes) {
                        Class<?> entrypoint = Class.forName(name.getAsString(), true, loader);
                        // A new instance on every call, where Fabric Loader creates each
                        // entrypoint once and hands back that same object.
                        entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException exception) {
            // Fabric Loader reports such failures as EntrypointException instead.
            throw new IllegalStateException("Could not create the " + key + " entrypoints", exception);
        }
        return entrypoints;
    }
}
