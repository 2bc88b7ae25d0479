// Stand-in for the Minecraft server's API (Bukkit): the base class of a plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plugin whose data folder is plugins/&lt;name in plugin.yml&gt;/ under the server's folder. */
public abstract class JavaPlugin {

    private final File dataFolder;
    private final File configFile;
    private FileConfiguration config;

    protected JavaPlugin() {
        Map<?, ?> description = new Yaml().load(resource("plugin.yml"));
        dataFolder = new File("plugins", String.valueOf(description.get("name")));
        configFile = new File(dataFolder, "config.yml");
    }

    private InputStream resource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Copies the jar's config.yml into the data folder unless one is there already. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = resource("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.yml into a new FileConfiguration. */
    public void reloadConfig() {
        FileConfiguration loaded = new FileConfiguration();
        try {
            loaded.load(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = loaded;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
