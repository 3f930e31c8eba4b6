package me.torlalor.pvpdelay.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plug-in's config.yml; the default one bundled in the jar is written there first when it is missing.
 */
public class MainConfig extends YamlConfiguration {
    public MainConfig(File file) throws IOException, InvalidConfigurationException {
        if(!file.exists()) {
            try(InputStream defaults = MainConfig.class.getResourceAsStream("/config.yml")) {
                Files.copy(defaults, file.toPath());
            }
        }
        reload(file);
    }

    public void reload(File file) throws IOException, InvalidConfigurationException {
        load(file);
    }
}
