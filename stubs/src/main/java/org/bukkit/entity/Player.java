// Stand-in for Paper's API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    /**
     * Players here are never operators, so hasPermission always refuses them.
     */
    public Player(String name) { super(name, false); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title + " | " + subtitle + " | " + fadeIn + "/" + stay + "/" + fadeOut);
    }

    public void sendActionBar(String message) { show("actionbar", message); }
    public Location getLocation() { return new Location(); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        playSound(location, sound.name(), volume, pitch);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        show("sound", sound + " volume " + volume + " pitch " + pitch);
    }
}
