/*
 * Boots the plugin: it sets the static instance, loads config.yml through MainConfig and builds
 * the shared TimeSettings. It then registers the ender pearl cooldown, the golden apple cooldown
 * and the new-player PvP timer only when their config values are above zero, always registers
 * potion control, and creates the scoreboard manager last when enabled. The other classes reach
 * the config, settings and scoreboard manager through getMain(), so the order here matters.
 */
package me.torlalor.pvpdelay;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import me.torlalor.pvpdelay.util.MainConfig;
import me.torlalor.pvpdelay.util.TimeSettings;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public final Logger log = Logger.getLogger("Minecraft");
    private MainConfig config;
    private final File configFile = new File(getDataFolder(), "config.yml");
    private ScoreboardManager sMan = null;
    private TimeSettings settings;
	private static Main instance;
	private String prefix = "[PvPDelay] ";

    public void onEnable() {
		// Set before anything else because the listeners' field initializers call getMain() while
		// they are being constructed.
		instance = this;
        try {
            getDataFolder().mkdirs();
            config = new MainConfig(configFile);
        } catch (IOException | InvalidConfigurationException e) {
            // A missing or malformed config aborts enabling with an unchecked exception.
            throw new RuntimeException(e);
        }
        // Must exist before any listener is created, since each listener reads getTimeSettings()
        // when constructed.
        settings = new TimeSettings(this);

        if(getConfig().getInt("enderpearlDelay") > 0) {
            log.info(prefix + "Enderpearl Delay: Enabled");
            getServer().getPluginManager().registerEvents(new ItemCooldown(Material.ENDER_PEARL, "enderpearl", Action.RIGHT_CLICK_AIR, Action.RIGHT_CLICK_BLOCK), this);
        } else {
            log.info(prefix + "Enderpearl Delay: Disabled");
        }

        if(getConfig().getInt("PvPTimerTime") > 0) {
            log.info(prefix + "PvP Timer: Enabled");
            NewPlayerProtection prot = new NewPlayerProtection();
            getServer().getPluginManager().registerEvents(prot, this);
            getCommand("pvptimer").setExecutor(prot);
        } else {
            log.info(prefix + "PvP Timer: Disabled");
        }

        if(getConfig().getInt("goldAppleDelay") > 0) {
            log.info(prefix + "Gold Apple Delay: Enabled");
            getServer().getPluginManager().registerEvents(new ItemCooldown(Material.GOLDEN_APPLE, "goldApple", Action.RIGHT_CLICK_AIR, Action.RIGHT_CLICK_BLOCK), this);
        } else {
            log.info(prefix + "Gold Apple Delay: Disabled");
        }

        getServer().getPluginManager().registerEvents(new PotionControl(), this);

        if(getConfig().getBoolean("scoreboardEnabled")) {
            // Created after the listeners, which is why they look it up and null-check it on every
            // event instead of caching it.
            sMan = new ScoreboardManager(this);
        }
    }

    public ScoreboardManager getSManager() {
        return sMan;
    }

    public TimeSettings getTimeSettings() {
        return settings;
    }

    public static Main getMain() {
        return instance;
    }

    @Override
    public FileConfiguration getConfig() {
        // Returns the MainConfig loaded in onEnable rather than the default plugin config; this is
        // null before onEnable runs.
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
        // Only rereads the existing file through reloadConfig.
        reloadConfig();
    }
}
