/*
 * Loads times.yml from the plugin's data folder, creating the folder and file if needed, and
 * answers delay lookups that can be overridden per world. A world's value from times.yml is used
 * only when per-world settings are on in the main config, the world is listed under worldSettings,
 * and the key exists for it; otherwise the main config value at the same path is returned.
 */
package me.torlalor.pvpdelay.main.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.torlalor.pvpdelay.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class TimeSettings {
    /**
     * Static, so every instance shares the most recently loaded file; setup replaces it.
     */
    static FileConfiguration config;
    static File efile;
    
    private boolean perWorldEnabled;
    private ArrayList<String> customized;
    
    public TimeSettings(Plugin p) {
        // setup must run first, because getCustomizedWorlds reads the loaded file through getData.
        setup(p);
        perWorldEnabled = Main.getMain().getConfig().getBoolean("perWorldEnabled");
        // The list of customized worlds is read once here, so worlds added to times.yml later are
        // not seen by this instance.
        customized = getCustomizedWorlds();
    }
    
    /**
     * Gets a world specific time if valid. Otherwise just gets the global time.
     * @param world
     * @param path
     * @return result
     */
    public Integer getPerWorldTime(World world, String path) {
        // For world "arena" and path "potiondelay.speed", the override key is
        // "worldSettings.arena.potiondelay.speed".
        if (perWorldEnabled 
                && customized.contains(world.getName()) 
                && getData().contains("worldSettings." + world.getName() + "." + path)) {
            return getData().getInt("worldSettings." + world.getName() + "." + path);
        }
        return Main.getMain().getConfig().getInt(path);
    }
    
    /**
     * Gets a list of worlds with custom settings
     * @return result
     */
    private ArrayList<String> getCustomizedWorlds() {
        // With no worldSettings section the list is empty, so every lookup falls back to the main
        // config.
        if (!getData().isConfigurationSection("worldSettings.")) {
            return new ArrayList<String>();
        }
        final ArrayList<String> worlds = new ArrayList<String>();
        for (final String world : getData().getConfigurationSection("worldSettings.").getKeys(false)) {
            worlds.add(world);
        }
        return worlds;
    }
    
    public void setup(Plugin p) {
        if (!p.getDataFolder().exists()) {
            p.getDataFolder().mkdir();
        }
        efile = new File(p.getDataFolder(), "times.yml");
        if (!efile.exists()) {
            try {
                efile.createNewFile();
            } catch (final IOException e) {
                // If the file can't be created, the error is logged and loading still goes ahead.
                Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not create times.yml!");
            }
        }
        config = YamlConfiguration.loadConfiguration(efile);
    }
    
    /**
     * Returns the file configuration for the times.yml
     * @return result
     */
    public FileConfiguration getData() {
        return config;
    }
    
    /**
     * Saves the file data
     */
    public void saveData() {
        try {
            config.save(efile);
        } catch (final IOException e) {
            Bukkit.getServer().getLogger().severe(ChatColor.RED + "Could not save times.yml!");
        }
    }
}
