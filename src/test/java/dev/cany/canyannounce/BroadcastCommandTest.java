/*
 * Drives the plug-in end to end through the stub server and checks what it prints. Each test calls
 * start, which clears leftover scheduled tasks, writes or removes the config, captures standard
 * output and log messages, enables the plug-in with players Alice and Bob, and dispatches command
 * lines. run feeds further lines and advances the scheduler by whole ticks, and has looks for
 * complete output lines. A line prefixed with "Name: " is sent by that player, any other by the
 * console.
 */
package dev.cany.canyannounce;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.Test;

// Runs the plug-in as the console start does; & stands for the colour sign.
class BroadcastCommandTest {
    /**
     * Held in a static field so the logger, and the handlers start adds to it, are not collected
     * between calls.
     */
    static final Logger LOGGER = Logger.getLogger("CanyAnnounce");
    final Path config = Path.of("plugins/CanyAnnounce/config.yml");
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    final List<String> log = new ArrayList<>();

    String start(String yaml, String... lines) throws Exception {
        while (BukkitRunnable.tick()) ;
        // Deleting first lets a test without YAML get the bundled default, while given YAML
        // replaces it.
        Files.deleteIfExists(config);
        if (yaml != null) Files.writeString(Files.createDirectories(config.getParent()).resolve("config.yml"), yaml);
        System.setOut(new PrintStream(buffer, true, UTF_8));
        LOGGER.addHandler(new StreamHandler() { public void publish(LogRecord record) { log.add(record.getMessage()); } });
        assertSame(Bukkit.start("Alice", "Bob"), CanyAnnounce.getInstance());
        return run(0, lines);
    }

    String run(int ticks, String... lines) {
        for (String line : lines) Bukkit.dispatch(line);
        while (ticks-- > 0) BukkitRunnable.tick();
        // The buffer is never cleared, so each call returns all output since start, not just new
        // lines.
        return buffer.toString(UTF_8).replace('\u00a7', '&');
    }

    static void has(String out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line + "\n"), out);
    }

    @Test
    void enablesAndDisables() throws Exception {
        start(null);
        assertTrue(Files.exists(config));
        CanyAnnounce.getInstance().onDisable();
        assertTrue(log.containsAll(List.of("CanyAnnounce v1.0.0 has been enabled!", "CanyAnnounce has been disabled.")));
    }

    @Test
    void chat() throws Exception {
        String out = start(null, "broadcast chat &lHi");
        // Split pieces minus one equal the matches only because the confirmation line follows the
        // last one, since split drops a trailing empty piece.
        assertEquals(3, out.split("chat: &8\\[&6CanyAnnounce&8] &r&f&lHi\n").length - 1);
        has(out, "[CONSOLE] chat: &aBroadcast sent as &echat&a!");
        assertTrue(log.contains("[Broadcast:chat] Hi"));
    }

    @Test
    void bossBarGoesAfterItsDuration() throws Exception {
        has(start(null, "broadcast bossbar Hi"), "[Bob] bossbar: PURPLE SOLID Hi 1.0");
        assertFalse(run(199).contains("gone"));
        has(run(1), "[Bob] bossbar: gone");
    }

    @Test
    void title() throws Exception {
        has(start(null, "broadcast title Hi"), "[Bob] title: &6Hi | &7Server Announcement | 10/70/20");
    }

    @Test
    void actionBarEachSecond() throws Exception {
        start(null, "broadcast bar Hi", "broadcast actionbar Hi");
        // Split yields one piece more than matches: 5 means 4 action-bar lines after 20 ticks, and
        // 21 means 20 in all after 120, as the buffer keeps growing.
        assertEquals(5, run(20).split("actionbar: &eHi").length);
        assertEquals(21, run(100).split("actionbar: &eHi").length);
    }

    @Test
    void eachTypePlaysItsOwnSound() throws Exception {
        String yaml = "chat: {sound: {name: block-note-block-pling, volume: 0.5, pitch: 2}}\ntitle: {sound: {enabled: false}}\nbossbar: {sound: {name: x}}";
        assertFalse(start(yaml, "broadcast title Hi").contains("sound"));
        has(run(0, "broadcast chat Hi", "broadcast bossbar Hi"), "[Bob] sound: BLOCK_NOTE_BLOCK_PLING volume 0.5 pitch 2.0", "[Bob] sound: x volume 1.0 pitch 1.0");
        assertTrue(log.contains("Invalid sound 'X' in config section [bossbar.sound.name]. Using fallback."));
    }

    @Test
    void refusesSenderWithoutPermission() throws Exception {
        assertEquals("[Alice] chat: &cNo permission.\n", start(null, "Alice: broadcast chat Hi"));
    }

    @Test
    void usage() throws Exception {
        assertEquals("[CONSOLE] chat: &cUsage: /broadcast <chat|bossbar|title|bar> <message>\n".repeat(2), start(null, "broadcast chat", "broadcast x y"));
    }

    @Test
    void tabCompletion() throws Exception {
        // With a trailing Tab the stub keeps the empty last word, so "chat " completes the message
        // argument.
        assertEquals("[Alice] tab: [bossbar, bar]\n[Alice] tab: [<message>]\n", start(null, "Alice: broadcast B\t", "Alice: broadcast chat \t"));
    }

    @Test
    void configFallbacksAndZeroDurations() throws Exception {
        String yaml = "chat: {use-prefix: false}\nbossbar: {color: x, style: x, duration: 0}\nactionbar: {duration: 0}";
        has(start(yaml, "broadcast chat Hi", "broadcast bossbar Hi", "broadcast bar Hi"), "[Bob] chat: &fHi", "[Bob] bossbar: PURPLE SOLID Hi 1.0");
        has(run(1), "[Bob] bossbar: gone");
        // Even the whole buffer holds no action bar, so a zero duration sends none.
        assertFalse(run(1).contains("actionbar"));
    }
}
