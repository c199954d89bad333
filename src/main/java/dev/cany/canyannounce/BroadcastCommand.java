/*
 * Handles the /broadcast command: it checks permission and argument count, joins every argument
 * after the first into one message, and dispatches on the lowercased first argument to a chat,
 * boss bar, title or action bar sender. Each sender reads its own config section, turns '&' codes
 * into colors, delivers to the online players and then calls playSound with its section name. Tab
 * completion suggests the type names.
 */
package dev.cany.canyannounce;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BroadcastCommand implements CommandExecutor, TabCompleter {

    /**
     * Owning plugin; supplies the current config on each call and schedules the boss bar and
     * action bar tasks.
     */
    private final CanyAnnounce plugin;

    public BroadcastCommand(CanyAnnounce plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Read on every invocation, so whatever configuration the plugin currently holds is used
        // without re-creating this executor.
        FileConfiguration config = plugin.getConfig();

        if (!sender.hasPermission("canyannounce.broadcast")) {
            sender.sendMessage(colorize(config.getString("no-permission", "&cNo permission.")));
            return true;
        }

        // Both a type and at least one word are required; '/broadcast chat' alone gets the usage
        // text.
        if (args.length < 2) {
            sender.sendMessage(colorize(config.getString("usage-message", "&cUsage: /broadcast <chat|bossbar|title|bar> <message>")));
            return true;
        }

        String type = args[0].toLowerCase();
        // Rejoins the remaining arguments with single spaces: args [title, Server, restart] give
        // type 'title' and message 'Server restart'.
        String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

        switch (type) {
            case "chat" -> sendChat(message, config);
            case "bossbar" -> sendBossBar(message, config);
            case "title" -> sendTitle(message, config);
            // Both spellings are accepted, though tab completion offers only 'bar'.
            case "bar", "actionbar" -> sendActionBar(message, config);
            // Unknown types return early, so no confirmation is sent and nothing is logged.
            default -> {
                sender.sendMessage(colorize(config.getString("usage-message", "&cUsage: /broadcast <chat|bossbar|title|bar> <message>")));
                return true;
            }
        }

        // The confirmation shows the type as typed but lowercased, so 'bar' and 'actionbar' read
        // differently.
        sender.sendMessage(colorize(config.getString("broadcast-sent", "&aBroadcast sent as &e{type}&a!").replace("{type}", type)));
        // Colorizing first and then stripping removes '&' codes from the console log instead of
        // leaving them as raw text.
        plugin.getLogger().info("[Broadcast:" + type + "] " + ChatColor.stripColor(colorize(message)));
        return true;
    }

    // Chat broadcast
    private void sendChat(String text, FileConfiguration config) {
        // The prefix is on unless chat.use-prefix is set to false.
        String prefix = config.getBoolean("chat.use-prefix", true)
                ? colorize(config.getString("prefix", "&8[&6CanyAnnounce&8] &r"))
                : "";
        String color = colorize(config.getString("chat.message-color", "&f"));
        String msg = prefix + color + colorize(text);

        for (Player player : online()) player.sendMessage(msg);
        // The console receives the same colored line as the players.
        Bukkit.getConsoleSender().sendMessage(msg);

        playSound("chat", config);
    }

    // BossBar broadcast
    private void sendBossBar(String text, FileConfiguration config) {
        // Seconds; converted to ticks when the hide task is scheduled.
        int duration = config.getInt("bossbar.duration", 10);

        BarColor color;
        // Names are uppercased, so 'red' works; an unknown name falls back to PURPLE instead of
        // failing the command.
        try { color = BarColor.valueOf(config.getString("bossbar.color", "PURPLE").toUpperCase()); }
        catch (IllegalArgumentException e) { color = BarColor.PURPLE; }

        BarStyle style;
        // Same handling as the color, falling back to SOLID.
        try { style = BarStyle.valueOf(config.getString("bossbar.style", "SOLID").toUpperCase()); }
        catch (IllegalArgumentException e) { style = BarStyle.SOLID; }

        BossBar bossBar = Bukkit.createBossBar(colorize(text), color, style);
        bossBar.setProgress(1.0);
        bossBar.setVisible(true);

        // Only players online at this moment are added; anyone joining before it hides never sees
        // this bar.
        for (Player player : online()) bossBar.addPlayer(player);

        playSound("bossbar", config);

        // Hides the bar and detaches all viewers after duration*20 ticks, e.g. the default 10
        // seconds is 200 ticks.
        new BukkitRunnable() {
            @Override
            public void run() {
                bossBar.setVisible(false);
                bossBar.removeAll();
            }
        }.runTaskLater(plugin, duration * 20L);
    }

    // Title broadcast
    private void sendTitle(String text, FileConfiguration config) {
        // Title timings are in ticks: the defaults 10, 70 and 20 give half a second fade-in, 3.5
        // seconds on screen and one second fade-out.
        int fadeIn = config.getInt("title.fade-in", 10);
        int stay = config.getInt("title.stay", 70);
        int fadeOut = config.getInt("title.fade-out", 20);

        String titleColor = colorize(config.getString("title.title-color", "&6"));
        // The subtitle comes only from config and is the same for every broadcast; just the title
        // line carries the message.
        String subtitle = colorize(config.getString("title.subtitle", "&7Server Announcement"));

        String title = titleColor + colorize(text);

        for (Player player : online()) player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);

        playSound("title", config);
    }

    // ActionBar broadcast
    private void sendActionBar(String text, FileConfiguration config) {
        int duration = config.getInt("actionbar.duration", 5);
        String color = colorize(config.getString("actionbar.message-color", "&e"));
        String msg = color + colorize(text);

        // Resent every 20 ticks starting at once: with duration 5 it is sent on runs 0 to 4 and
        // the sixth run cancels. online() is read on each run, so players joining midway get the
        // remaining sends.
        new BukkitRunnable() {
            int seconds = 0;
            @Override
            public void run() {
                if (seconds >= duration) {
                    cancel();
                    return;
                }
                for (Player player : online()) player.sendActionBar(msg);
                seconds++;
            }
        }.runTaskTimer(plugin, 0, 20);

        // The sound plays once at the start, not with each resend.
        playSound("actionbar", config);
    }

    // Play sound
    private void playSound(String type, FileConfiguration config) {
        String key = type.equals("bar") ? "actionbar" : type;
        if (!config.getBoolean(key + ".sound.enabled", true)) return;

        // Normalizes the name to enum form, e.g. 'block-note-block-pling' becomes
        // 'BLOCK_NOTE_BLOCK_PLING'.
        String soundName = config.getString(key + ".sound.name", "BLOCK_NOTE_BLOCK_PLING")
                .toUpperCase()
                .replace("-", "_");

        float volume = (float) config.getDouble(key + ".sound.volume", 1.0);
        float pitch = (float) config.getDouble(key + ".sound.pitch", 1.0);

        // Stays null when the name is not a Sound constant; the warning is logged once per
        // broadcast, not once per player.
        Sound sound = null;
        try {
            sound = Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound '" + soundName + "' in config section [" + key + ".sound.name]. Using fallback.");
        }

        // Played at each player's own location, so it is heard wherever they stand.
        for (Player player : online()) {
            Location loc = player.getLocation();
            if (sound != null) {
                player.playSound(loc, sound, volume, pitch);
            } else {
                // Fallback for unknown sounds
                player.playSound(loc, soundName.toLowerCase(), volume, pitch);
            }
        }
    }

    private String colorize(String s) {
        // A null string becomes empty rather than throwing.
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Evaluated on each call, so every loop sees the players online at that moment.
     */
    private Collection<? extends Player> online() {
        return Bukkit.getOnlinePlayers();
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();

        // For the first argument, the four types are filtered by case-insensitive prefix: 'b'
        // gives bossbar and bar.
        if (args.length == 1) {
            List<String> types = Arrays.asList("chat", "bossbar", "title", "bar");
            for (String type : types) if (type.startsWith(args[0].toLowerCase())) completions.add(type);
            return completions;
        }

        // Every later argument gets only a placeholder hint.
        if (args.length >= 2) completions.add("<message>");

        return completions;
    }
}
