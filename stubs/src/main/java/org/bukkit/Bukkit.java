// Stand-in for Paper's API.
// main is the server's console (see README).
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Bukkit {
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final CommandSender console = new CommandSender("CONSOLE", true);
    private static JavaPlugin plugin;

    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static CommandSender getConsoleSender() { return console; }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) { return new BossBar(title, color, style); }

    public static JavaPlugin start(String... names) throws ReflectiveOperationException {
        players.clear();
        for (String name : names) players.put(name, new Player(name));
        plugin = JavaPlugin.load();
        plugin.onEnable();
        return plugin;
    }

    // A line that ends in Tab asks for completions.
    public static synchronized void dispatch(String line) {
        // Paper's Bukkit has no such entry point; here a "Name: " prefix picks an online player as
        // sender, otherwise the console sends the whole line.
        String[] from = line.split(": ", 2);
        CommandSender sender = from.length == 2 && players.containsKey(from[0]) ? players.get(from[0]) : console;
        if (sender != console) line = from[1];
        boolean tab = line.endsWith("\t");
        String[] words = line.replace("\t", "").split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else if (tab) sender.show("tab", command.tabComplete(sender, words[0], args).toString());
        else command.execute(sender, words[0], args);
    }

    private static synchronized boolean tick() { return BukkitRunnable.tick(); }

    public static void main(String[] names) throws Exception {
        start(names);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(Bukkit::dispatch));
        reader.start();
        do Thread.sleep(50); while (reader.isAlive() | tick());
        plugin.onDisable();
    }
}
