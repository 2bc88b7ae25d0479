/*
 * Enables the plugin against an emptied plugins folder and checks its configuration both in memory
 * and as saved on disk. The tests cover defaults being written, values from the file being kept
 * while missing keys are added, reloadConfig swapping in a new object, and getters falling back or
 * converting. Each test builds its own plugin after the folder is wiped, so no test relies on
 * another's files.
 */
package com.yourname.customenchants.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.yourname.customenchants.CustomEnchants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in target/test-server, where each test starts the plugin as the server does. */
class ConfigManagerTest {

    private static final Path CONFIG = Path.of("plugins", "CustomEnchants", "config.yml");

    @BeforeEach
    void cleanPluginsFolder() throws IOException {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
                // Reverse order puts children before their parent, so each directory is already
                // empty when its delete runs; File.delete only returns false on failure, and that
                // result is ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    private static ConfigManager enable() {
        CustomEnchants plugin = new CustomEnchants();
        plugin.onEnable();
        return plugin.getConfigManager();
    }

    private static void writeConfig(String yaml) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, yaml);
    }

    private static FileConfiguration onDisk() throws IOException {
        FileConfiguration disk = new FileConfiguration();
        disk.load(CONFIG.toFile());
        return disk;
    }

    @Test
    void enableOnFreshFolderSavesEveryDefault() throws IOException {
        ConfigManager config = enable();

        // Every addDefault line of setDefaults(), read from its source
        Path source = Path.of(System.getProperty("basedir"),
                "src/main/java/com/yourname/customenchants/utils/ConfigManager.java");
        // Needs the basedir system property set to the project root. For a source line
        // addDefault("a.b", 1.5); group 1 is a.b and group 2 is 1.5.
        Matcher defaults = Pattern.compile("addDefault\\(\"(.+?)\", (.+?)\\);")
                .matcher(Files.readString(source));
        FileConfiguration disk = onDisk();
        int count = 0;
        for (; defaults.find(); count++) {
            String path = defaults.group(1), value = defaults.group(2).replace("\"", "");
            // A value made only of digits and dots is compared as a double, so 3 and 3.0 match;
            // anything else, including true, is compared as text with its quotes stripped.
            if (value.matches("[\\d.]+")) {
                assertEquals(Double.parseDouble(value), disk.getDouble(path, -1), path);
            } else {
                assertEquals(value, disk.getString(path, null), path);
            }
        }
        // Pins the default count, so adding or removing a default in setDefaults means changing
        // this number as well.
        assertEquals(75, count);
        assertEquals(3, config.getInt("enchantments.lifesteal.max-level", 0));
        assertEquals(1.5, config.getDouble("enchantments.berserker.damage-boost.2", 0));
        assertEquals("mythic", config.getString("enchantments.disarm.rarity", null));
        assertTrue(config.getBoolean("loot.enabled", false));
    }

    @Test
    void enableKeepsUserValuesAndFillsInMissingKeys() throws IOException {
        // The bare key 1 is an integer in YAML, yet the path chance-to-trigger.1 finds it because
        // loading turns keys into strings.
        writeConfig("enchantments:\n  lifesteal:\n    max-level: 7\n"
                + "  lightning_strike:\n    chance-to-trigger:\n      1: 0.9\n");
        ConfigManager config = enable();

        assertEquals(7, config.getInt("enchantments.lifesteal.max-level", 0));
        assertEquals(0.9, config.getDouble("enchantments.lightning_strike.chance-to-trigger.1", 0));
        assertEquals(5, config.getInt("loot.rarity-weights.legendary", 0));
        FileConfiguration disk = onDisk();
        assertEquals(7, disk.getInt("enchantments.lifesteal.max-level", 0));
        assertEquals(0.9, disk.getDouble("enchantments.lightning_strike.chance-to-trigger.1", 0));
        assertEquals(5, disk.getInt("loot.rarity-weights.legendary", 0));
    }

    @Test
    void reloadReadsTheFileIntoANewConfig() throws IOException {
        ConfigManager config = enable();
        FileConfiguration before = config.getConfig();
        writeConfig("loot:\n  drop-chance-percentage: 12.5\n");

        config.reloadConfig();

        assertEquals(12.5, config.getDouble("loot.drop-chance-percentage", 0));
        // The old object still holds the default 5.0, so reloading replaced the configuration
        // rather than updating it.
        assertNotSame(before, config.getConfig());
        assertEquals(5.0, before.getDouble("loot.drop-chance-percentage", 0));
    }

    @Test
    void gettersFallBackOrConvert() throws IOException {
        writeConfig("test:\n  text: sometimes\n  ratio: 2.75\n  number: 42\n");
        ConfigManager config = enable();

        assertEquals("none", config.getString("test.absent", "none"));
        // "sometimes" is not a boolean, so the given true comes back; getInt truncates 2.75 to 2,
        // and the integer 42 reads as the string "42".
        assertTrue(config.getBoolean("test.text", true));
        assertEquals(2, config.getInt("test.ratio", 0));
        assertEquals(7, config.getInt("test.text", 7));
        assertEquals(7.5, config.getDouble("test.text", 7.5));
        assertEquals("42", config.getString("test.number", null));
    }
}
