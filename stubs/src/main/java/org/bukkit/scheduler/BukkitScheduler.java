/*
 * Stand-in for Bukkit's scheduler, not the real API: sync tasks run on the thread that calls
 * tick(), the server's main thread; async ones on a pool of daemon threads.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(Runnable runnable, long dueTick, long period) {}

    private final List<Task>      tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    /** Runs the task on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) { schedule(task, 1, 0); }

    /** A period of 0 runs the task once. */
    synchronized void schedule(Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    void runAsync(Runnable task) { async.execute(task); }

    /** One server tick: runs the sync tasks that are due. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.dueTick() > currentTick) continue;
                tasks.remove(task);
                due.add(task);
                if (task.period() > 0) tasks.add(new Task(task.runnable(), currentTick + task.period(), task.period()));
            }
        }
        due.forEach(task -> task.runnable().run());
    }
}
