// Stand-in for Minecraft's text: a translatable text shows the en_us string of its key with %s
// filled from its arguments; an unknown key shows itself. The strings come from
// assets/<namespace>/lang/en_us.json on the classpath, for minecraft and for each mod id that a
// fabric.mod.json on the classpath names.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves keys only against en_us files on the classpath, read once, whereas Minecraft uses the
 * selected language from loaded resource packs.
 */
public final class class_2561 {
    private static final ClassLoader LOADER = class_2561.class.getClassLoader();
    private static Map<String, String> translations;

    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public static class_2561 method_43473() {
        return new class_2561("", new Object[0]);
    }

    public String getString() {
        String template = translations().getOrDefault(key, key);
        StringBuilder result = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            // Only bare %s is filled, in order; unlike Minecraft, %1$s and %% are not handled, and
            // any %s without an argument stays as written.
            int at = template.indexOf("%s", from);
            if (at < 0) break;
            result.append(template, from, at).append(arg instanceof class_2561 text ? text.getString() : arg);
            from = at + 2;
        }
        return result.append(template.substring(from)).toString();
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            load("minecraft");
            try {
                for (URL metadata : Collections.list(LOADER.getResources("fabric.mod.json"))) {
                    load(read(metadata).get("id").getAsString());
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return translations;
    }

    private static void load(String namespace) {
        URL lang = LOADER.getResource("assets/" + namespace + "/lang/en_us.json");
        if (lang == null) return;
        for (Map.Entry<String, JsonElement> entry : read(lang).entrySet()) {
            translations.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    private static JsonObject read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
