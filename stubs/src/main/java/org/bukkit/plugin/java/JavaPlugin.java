// Stand-in for the Bukkit API's JavaPlugin: the base of a plug-in's main class, with its
// config.yml in the data folder and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
    private final File configFile = new File(getServer().getDataFolder(), "config.yml");
    private FileConfiguration config;

    protected JavaPlugin() {
        plugins.put(getClass(), this);
    }

    /**
     * This gives null for a class with no instance, whereas Bukkit throws.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(plugins.get(clazz));
    }

    public abstract void onEnable();

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Only the file is read, whereas Bukkit also takes the jar's config.yml as defaults for keys
     * the file lacks.
     */
    public void reloadConfig() {
        config = new FileConfiguration(configFile);
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

}
