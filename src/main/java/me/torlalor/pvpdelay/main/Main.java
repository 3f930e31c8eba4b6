/*
 * Plugin entry point that loads its own YAML-backed configuration, builds the shared time settings
 * and registers each cooldown listener whose configured delay is above zero. Other classes reach
 * it through the static getMain() accessor to read the config, the time settings and the optional
 * scoreboard manager. For that reason, onEnable must set the instance and the settings before it
 * creates any listener.
 */
package me.torlalor.pvpdelay.main;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import me.torlalor.pvpdelay.util.MainConfig;
import me.torlalor.pvpdelay.main.util.TimeSettings;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public final Logger log = Logger.getLogger("Minecraft");
    private MainConfig config;
    /**
     * Built when the plugin object is constructed, pointing at config.yml inside the plugin's data
     * folder.
     */
    private final File configFile = new File(this.getDataFolder(), "config.yml");
    private ScoreboardManager sMan = null;
    private TimeSettings settings;
    private static Main instance;
    private String prefix = "[PvPDelay] ";

    public void onEnable() {
        // Set first, because every listener's field initializers call getMain() during
        // construction.
        instance = this;
        try {
            this.getDataFolder().mkdirs();
            // Any load or parse failure aborts enabling with an unchecked exception.
            config = new MainConfig(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }
        settings = new TimeSettings(this);
        if (getConfig().getInt("enderpearlDelay") > 0) {
            log.info(prefix + "Enderpearl Delay: Enabled");
            this.getServer().getPluginManager().registerEvents(new EnderpearlCooldown(), this);
        } else
            log.info(prefix + "Enderpearl Delay: Disabled");

        if (getConfig().getInt("PvPTimerTime") > 0) {
            log.info(prefix + "PvP Timer: Enabled");
            NewPlayerProtection prot = new NewPlayerProtection();
            this.getServer().getPluginManager().registerEvents(prot, this);
            // The same object serves as both the listener and the pvptimer command executor, so
            // both share one protection map.
            getCommand("pvptimer").setExecutor(prot);
        } else
            log.info(prefix + "PvP Timer: Disabled");

        if (getConfig().getInt("goldAppleDelay") > 0) {
            log.info(prefix + "Gold Apple Delay: Enabled");
            this.getServer().getPluginManager().registerEvents(new GoldAppleCooldown(), this);
        } else
            log.info(prefix + "Gold Apple Delay: Disabled");

        // Always registered; potions whose delay is zero or less are skipped inside the listener
        // itself.
        this.getServer().getPluginManager().registerEvents(new PotionControl(), this);
        if (getConfig().getBoolean("scoreboardEnabled"))
            sMan = new ScoreboardManager(this);
    }

    public ScoreboardManager getSManager() {
        return this.sMan;
    }

    public TimeSettings getTimeSettings() {
        return settings;
    }

    public static Main getMain() {
        return instance;
    }

    @Override
    public FileConfiguration getConfig() {
        // Returns the MainConfig loaded in onEnable, so every getConfig() caller reads that
        // object.
        return config;
    }

    @Override
    public void reloadConfig() {
        try {
            config.reload(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void saveDefaultConfig() {
        // No default file is copied here; this only reloads the existing configuration file.
        reloadConfig();
    }
}
