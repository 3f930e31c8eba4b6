// Stand-in for Bukkit's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares two of Bukkit's many methods.
 */
public interface Plugin {
    File getDataFolder();

    FileConfiguration getConfig();
}
