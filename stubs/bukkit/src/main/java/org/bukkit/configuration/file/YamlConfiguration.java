// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: YAML read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /** Loads a file; one that is missing or broken gives an empty configuration and a logged error. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException(new YAMLException("Top level is not a map"));
        }
        // Nested maps stay plain maps; Bukkit turns them into configuration sections.
        map.clear();
        if (root != null) {
            map.putAll((Map<String, Object>) root);
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(map);
    }
}
