// Stand-in for Paper's API (stubs/): a tick counter and the tasks due at each tick; the host advances the ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        private final Runnable body;
        private final long period;
        private long due;

        private Task(Runnable body, long due, long period) {
            this.body = body;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private int tick;

    public void runTask(Plugin plugin, Runnable task) { runTaskLater(plugin, task, 1); }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) { tasks.add(new Task(task, tick + Math.max(1, delay), 0)); }

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(1, delay), Math.max(1, period)));
    }

    public int currentTick() { return tick; }

    /** Advances one tick and runs the tasks due, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > tick) continue;
            task.body.run();
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
        }
    }
}
