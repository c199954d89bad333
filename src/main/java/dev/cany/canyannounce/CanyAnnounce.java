/*
 * Plugin entry point: on enable it stores itself in a static field, writes the default config if
 * none exists, and registers one BroadcastCommand as both executor and tab completer for
 * /broadcast.
 */
package dev.cany.canyannounce;

import org.bukkit.plugin.java.JavaPlugin;

public class CanyAnnounce extends JavaPlugin {

    /**
     * Set in onEnable; getInstance returns null before that runs.
     */
    private static CanyAnnounce instance;

    @Override
    public void onEnable() {
        instance = this;

        // Load config
        saveDefaultConfig();

        // Register command
        BroadcastCommand broadcastCommand = new BroadcastCommand(this);
        getCommand("broadcast").setExecutor(broadcastCommand);
        getCommand("broadcast").setTabCompleter(broadcastCommand);

        getLogger().info("CanyAnnounce v" + getDescription().getVersion() + " has been enabled!");
        getLogger().info("Created by Lumen | Use /broadcast <chat|bossbar|title|bar> <message>");
    }

    @Override
    public void onDisable() {
        getLogger().info("CanyAnnounce has been disabled.");
    }

    public static CanyAnnounce getInstance() {
        return instance;
    }
}
