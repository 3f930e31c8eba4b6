// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: a plug-in's main class. As in Bukkit, its
// description (plugin.yml) and data folder are known before the subclass's own fields are initialised.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static YamlConfiguration nextDescription;
    private static File nextDataFolder;
    private final YamlConfiguration description = nextDescription;
    private final File dataFolder = nextDataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Creates the plug-in that a jar's plugin.yml names, with its data folder beside the jar. */
    public static JavaPlugin load(File jar, ClassLoader loader) throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        try (JarFile file = new JarFile(jar)) {
            description.loadFromString(new String(file.getInputStream(file.getEntry("plugin.yml")).readAllBytes(), StandardCharsets.UTF_8));
        }
        nextDescription = description;
        nextDataFolder = new File(jar.getParentFile(), description.getString("name"));
        return (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public String getName() {
        return description.getString("name");
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** The command of that name if plugin.yml declares it, else null. */
    public PluginCommand getCommand(String name) {
        return description.isConfigurationSection("commands." + name) ? commands.computeIfAbsent(name, n -> new PluginCommand()) : null;
    }

    /** config.yml from the data folder, read anew each time. */
    @Override
    public FileConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Nothing to do: getConfig() reads the file each time. */
    public void reloadConfig() {
    }

    /** Nothing to do: the stand-in has no default config of its own to write. */
    public void saveDefaultConfig() {
    }
}
