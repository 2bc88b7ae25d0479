// Stand-in for the Minecraft server: loads the plugin that plugin.yml names and enables it.
package org.bukkit;

import java.io.File;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    public static void main(String[] args) throws Exception {
        Map<?, ?> description = new Yaml().load(
                StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        // A Bukkit server calls onLoad before onEnable; this calls only onEnable.
        plugin.onEnable();
        System.out.println(description.get("name") + " is enabled; its config: "
                + new File(plugin.getDataFolder(), "config.yml").getAbsolutePath());
    }
}
