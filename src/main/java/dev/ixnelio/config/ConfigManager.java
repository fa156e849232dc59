/*
 * Holds the single in-memory IxneLioConfig and moves it to and from a pretty-printed JSON file in
 * the loader's config directory. load reads and validates the file, writing defaults when none
 * exists. save validates, writes to a sibling .tmp file and moves it over the real file. reset
 * replaces the config with defaults and saves. These three are synchronized on the instance, while
 * getConfig hands out the live, mutable object that callers edit in place.
 */
package dev.ixnelio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.ixnelio.client.IxneLioClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves {@code config/essential-cinematic-zoom.json} using an atomic replace when available. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "essential-cinematic-zoom.json";

    private final Path configPath;
    private IxneLioConfig config = IxneLioConfig.defaults();

    private ConfigManager() {
        configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public IxneLioConfig getConfig() {
        return config;
    }

    public synchronized void load() {
        // A missing file is created from defaults.
        if (!Files.isRegularFile(configPath)) {
            config = IxneLioConfig.defaults();
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
            IxneLioConfig loaded = GSON.fromJson(reader, IxneLioConfig.class);
            // Gson returns null for an empty file, which also falls back to defaults.
            config = loaded == null ? IxneLioConfig.defaults() : loaded;
            // Gson skips transient fields and sets the rest without range checks, so validation
            // rebuilds the parsed curve and color and clamps the values.
            config.validate();
        } catch (IOException | JsonParseException exception) {
            IxneLioClient.LOGGER.warn("Could not read {}; defaults will be used.", configPath, exception);
            // The unreadable file is left in place; only a later save replaces it.
            config = IxneLioConfig.defaults();
        }
    }

    public synchronized void save() {
        // Validating first makes the file hold normalized values, so a duration of 50 is written
        // as 100.
        config.validate();
        // For example, essential-cinematic-zoom.json.tmp beside the target.
        Path temporaryPath = configPath.resolveSibling(configPath.getFileName() + ".tmp");

        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(temporaryPath, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
            try {
                Files.move(temporaryPath, configPath,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporaryPath, configPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            IxneLioClient.LOGGER.error("Could not save configuration to {}.", configPath, exception);
            try {
                // Removes a partly written temp file; a failure here is ignored because the error
                // is already logged.
                Files.deleteIfExists(temporaryPath);
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void reset() {
        config = IxneLioConfig.defaults();
        save();
    }
}
