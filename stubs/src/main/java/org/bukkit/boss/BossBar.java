// Stand-in for Paper's API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final String look;
    private final List<Player> players = new ArrayList<>();
    private double progress;
    /**
     * Starts hidden at progress 0, while Paper's new bars start shown and full.
     */
    private boolean visible;

    public BossBar(String title, BarColor color, BarStyle style) { look = color + " " + style + " " + title; }
    public void setProgress(double progress) { this.progress = progress; }

    public void setVisible(boolean visible) {
        this.visible = visible;
        players.forEach(this::show);
    }

    public void addPlayer(Player player) {
        players.add(player);
        if (visible) show(player);
    }

    public void removeAll() {
        if (visible) setVisible(false);
        players.clear();
    }

    private void show(Player player) { player.show("bossbar", visible ? look + " " + progress : "gone"); }
}
