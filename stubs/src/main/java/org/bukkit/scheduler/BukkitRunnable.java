/*
 * Stand-in for Bukkit's BukkitRunnable, not the real API: hands itself to the scheduler stand-in.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        plugin.getServer().getScheduler().schedule(this, 1, 0);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        plugin.getServer().getScheduler().runAsync(this);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().getScheduler().schedule(this, delay, period);
    }
}
