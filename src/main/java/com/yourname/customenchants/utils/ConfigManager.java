package com.yourname.customenchants.utils;

import com.yourname.customenchants.CustomEnchants;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Wraps the plugin's config. The field holds whichever FileConfiguration the plugin returned at
 * the last load or reload.
 */
public class ConfigManager {

    private final CustomEnchants plugin;
    /**
     * Replaced on every reload. A reference taken earlier from getConfig() keeps pointing at the
     * old object.
     */
    private FileConfiguration config;

    /**
     * Loading happens during construction, so the plugin's data folder is read and written as soon
     * as this object is created.
     */
    public ConfigManager(CustomEnchants plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    /**
     * Loads the configuration file from disk. It will create the file from
     * the default config.yml in the JAR if it doesn't exist.
     */
    private void loadConfig() {
        // Save the default config from the JAR to the plugin's data folder if it doesn't exist
        plugin.saveDefaultConfig();
        // Reload the config from the disk, ensuring we have the latest version
        plugin.reloadConfig();
        // Get a reference to the FileConfiguration
        config = plugin.getConfig();
        // Set default values in case some keys are missing
        setDefaults();
        // Save the config to disk
        plugin.saveConfig();
    }

    /**
     * Sets default values in the in-memory configuration.
     * This prevents errors if a user deletes a line from their config.
     */
    private void setDefaults() {
        // General settings
        config.addDefault("enchantments.allow-stacking", true);
        // The anvil cost settings are integers, while the chance settings below are doubles.
        config.addDefault("enchantments.anvil-base-cost", 5);
        config.addDefault("enchantments.anvil-cost-per-level", 2);
        config.addDefault("enchantments.anvil-rarity-multiplier", 1);
        
        // Lifesteal
        config.addDefault("enchantments.lifesteal.enabled", true);
        config.addDefault("enchantments.lifesteal.rarity", "epic");
        config.addDefault("enchantments.lifesteal.max-level", 3);
        
        // Explode
        config.addDefault("enchantments.explode.enabled", true);
        config.addDefault("enchantments.explode.rarity", "legendary");
        config.addDefault("enchantments.explode.max-level", 2);

        // Poison Blade
        config.addDefault("enchantments.poison_blade.enabled", true);
        config.addDefault("enchantments.poison_blade.rarity", "rare");
        config.addDefault("enchantments.poison_blade.max-level", 3);

        // Freeze
        config.addDefault("enchantments.freeze.enabled", true);
        config.addDefault("enchantments.freeze.rarity", "epic");
        config.addDefault("enchantments.freeze.max-level", 2);

        // Blinding
        config.addDefault("enchantments.blinding.enabled", true);
        config.addDefault("enchantments.blinding.rarity", "rare");
        config.addDefault("enchantments.blinding.max-level", 2);
        
        // Lightning Strike
        config.addDefault("enchantments.lightning_strike.enabled", true);
        config.addDefault("enchantments.lightning_strike.rarity", "epic");
        config.addDefault("enchantments.lightning_strike.max-level", 1);
        // Chances are fractions from 0 to 1, one key per level. With max-level 1, only level 1
        // gets an entry.
        config.addDefault("enchantments.lightning_strike.chance-to-trigger.1", 0.20);
        
        // Berserker
        config.addDefault("enchantments.berserker.enabled", true);
        config.addDefault("enchantments.berserker.rarity", "rare");
        config.addDefault("enchantments.berserker.max-level", 2);
        // Per-level multipliers: 1.2 scales damage by 20% at level 1, and 1.5 by 50% at level 2.
        config.addDefault("enchantments.berserker.damage-boost.1", 1.2);
        config.addDefault("enchantments.berserker.damage-boost.2", 1.5);
        config.addDefault("enchantments.berserker.trigger-on-low-health", true);
        config.addDefault("enchantments.berserker.health-threshold", 0.3); // 30% health

        // Explosive Arrow
        config.addDefault("enchantments.explosive_arrow.enabled", true);
        config.addDefault("enchantments.explosive_arrow.rarity", "rare");
        config.addDefault("enchantments.explosive_arrow.max-level", 1);
        config.addDefault("enchantments.explosive_arrow.explosion-power", 2.0);
        config.addDefault("enchantments.explosive_arrow.chance-to-trigger.1", 0.50);

        // Thorns Aura
        config.addDefault("enchantments.thorns_aura.enabled", true);
        config.addDefault("enchantments.thorns_aura.rarity", "rare");
        config.addDefault("enchantments.thorns_aura.max-level", 2);
        // Per-level keys run from 1 to max-level, which is 2 here. Return damage doubles from 2 at
        // level 1 to 4 at level 2.
        config.addDefault("enchantments.thorns_aura.return-damage.1", 2);
        config.addDefault("enchantments.thorns_aura.return-damage.2", 4);
        config.addDefault("enchantments.thorns_aura.chance-to-trigger.1", 0.20);
        config.addDefault("enchantments.thorns_aura.chance-to-trigger.2", 0.35);
        
        // Soul Siphon
        config.addDefault("enchantments.soul_siphon.enabled", true);
        config.addDefault("enchantments.soul_siphon.rarity", "mythic");
        config.addDefault("enchantments.soul_siphon.max-level", 3);
        // A multiplier of 0.5 halves whatever amount it scales.
        config.addDefault("enchantments.soul_siphon.damage-multiplier", 0.5);

        // Disarm
        config.addDefault("enchantments.disarm.enabled", true);
        config.addDefault("enchantments.disarm.rarity", "mythic");
        config.addDefault("enchantments.disarm.max-level", 2);
        config.addDefault("enchantments.disarm.chance-to-disarm.1", 0.20);
        config.addDefault("enchantments.disarm.chance-to-disarm.2", 0.35);
        config.addDefault("enchantments.disarm.disarm-duration-ticks", 60); // 3 seconds
        
        // Piercing
        config.addDefault("enchantments.piercing.enabled", true);
        config.addDefault("enchantments.piercing.rarity", "legendary");
        config.addDefault("enchantments.piercing.max-level", 3);
        config.addDefault("enchantments.piercing.armor-penetration-percent.1", 0.15); // 15%
        config.addDefault("enchantments.piercing.armor-penetration-percent.2", 0.30); // 30%
        config.addDefault("enchantments.piercing.armor-penetration-percent.3", 0.50); // 50%

        // Shield Breaker
        config.addDefault("enchantments.shield_breaker.enabled", true);
        config.addDefault("enchantments.shield_breaker.rarity", "epic");
        config.addDefault("enchantments.shield_breaker.max-level", 2);
        config.addDefault("enchantments.shield_breaker.chance-to-disable.1", 0.20);
        config.addDefault("enchantments.shield_breaker.chance-to-disable.2", 0.35);
        config.addDefault("enchantments.shield_breaker.disable-duration-ticks", 60); // 3 seconds
        
        // Bloodthirst
        config.addDefault("enchantments.bloodthirst.enabled", true);
        config.addDefault("enchantments.bloodthirst.rarity", "legendary");
        config.addDefault("enchantments.bloodthirst.max-level", 3);
        config.addDefault("enchantments.bloodthirst.health-regen-per-damage", 0.2);
        config.addDefault("enchantments.bloodthirst.regen-duration-ticks", 100); // 5 seconds
        
        // Loot Settings
        config.addDefault("loot.enabled", true);
        // A percentage on a 0 to 100 scale, unlike the 0 to 1 chance keys, so 5.0 means 5%.
        config.addDefault("loot.drop-chance-percentage", 5.0);
        // The weights 50 + 30 + 15 + 5 sum to 100, so each weight here equals its share in
        // percent.
        config.addDefault("loot.rarity-weights.common", 50);
        config.addDefault("loot.rarity-weights.rare", 30);
        config.addDefault("loot.rarity-weights.epic", 15);
        config.addDefault("loot.rarity-weights.legendary", 5);
    }
    
    /**
     * Reloads the configuration file from disk.
     */
    public void reloadConfig() {
        // The plugin builds a new configuration object on reload, so the field must be fetched
        // again right after.
        plugin.reloadConfig();
        config = plugin.getConfig();
    }

    /**
     * Gets a boolean from the config.
     * @param path The path to the value.
     * @param defaultValue The value to return if the path is not found.
     * @return The boolean value.
     */
    public boolean getBoolean(String path, boolean defaultValue) {
        // The caller's defaultValue is returned when the path is absent or holds a non-boolean
        // value.
        return config.getBoolean(path, defaultValue);
    }
    
    /**
     * Gets an integer from the config.
     * @param path The path to the value.
     * @param defaultValue The value to return if the path is not found.
     * @return The integer value.
     */
    public int getInt(String path, int defaultValue) {
        // A stored number of another type is converted to int. A non-number yields defaultValue.
        return config.getInt(path, defaultValue);
    }
    
    /**
     * Gets a double from the config.
     * @param path The path to the value.
     * @param defaultValue The value to return if the path is not found.
     * @return The double value.
     */
    public double getDouble(String path, double defaultValue) {
        return config.getDouble(path, defaultValue);
    }

    /**
     * Gets a string from the config.
     * @param path The path to the value.
     * @param defaultValue The value to return if the path is not found.
     * @return The string value.
     */
    public String getString(String path, String defaultValue) {
        // A present non-string value comes back as its string form rather than defaultValue.
        return config.getString(path, defaultValue);
    }
    
    /**
     * Gets the entire configuration file.
     * @return The FileConfiguration object.
     */
    public FileConfiguration getConfig() {
        // Callers should not cache this across reloadConfig(), because the returned object is
        // swapped out then.
        return config;
    }
}
