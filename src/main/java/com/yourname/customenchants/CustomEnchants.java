package com.yourname.customenchants;

import com.yourname.customenchants.utils.ConfigManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, which the server creates and enables.
 */
public class CustomEnchants extends JavaPlugin {

    private ConfigManager configManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
