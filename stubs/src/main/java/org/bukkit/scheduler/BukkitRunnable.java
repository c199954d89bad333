// Stand-in for Paper's API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private static long now;
    private long next;
    private long period;

    public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        next = now + delay;
        this.period = period;
        tasks.add(this);
    }

    public void cancel() { tasks.remove(this); }

    // One server tick (20 a second); false once no task is left.
    public static boolean tick() {
        now++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.next > now || !tasks.contains(task)) continue;
            task.run();
            // A period of 0 runs once here; Paper would repeat it every tick.
            if (task.period > 0) task.next = now + task.period;
            else task.cancel();
        }
        return !tasks.isEmpty();
    }
}
