// Stand-in for Paper's API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Map<?, ?> yml;
    private Path configFile;
    private FileConfiguration config;

    public static JavaPlugin load() throws ReflectiveOperationException {
        Map<?, ?> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.yml = yml;
        plugin.configFile = Path.of("plugins", (String) yml.get("name"), "config.yml");
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) plugin.commands.put((String) name, new PluginCommand());
        return plugin;
    }

    public void onEnable() {}
    public void onDisable() {}
    public PluginDescriptionFile getDescription() { return new PluginDescriptionFile(yml.get("version")); }
    public Logger getLogger() { return Logger.getLogger((String) yml.get("name")); }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        if (Files.exists(configFile)) return;
        try {
            Files.createDirectories(configFile.getParent());
            Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FileConfiguration getConfig() {
        // A missing file throws here, where Paper's getConfig gives an empty configuration.
        if (config == null) try (Reader in = Files.newBufferedReader(configFile)) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return config;
    }
}
