// Stand-in for the server API (stubs/): tasks run when the server is ticked.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    /** Runs on the next tick. */
    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    /** A period of zero or less runs the task once. */
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin argument is ignored here, while Bukkit ties each task to its plug-in and
        // refuses one that is not enabled; nothing runs until tick() is called.
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due > currentTick) {
                continue;
            }
            task.runnable.run();
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
        }
    }

    /**
     * Drops every task, where Bukkit's cancelTasks takes a plug-in and cancels only its tasks.
     */
    public void cancelTasks() {
        tasks.clear();
    }
}
