// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task on the server's thread once the given number of ticks has passed; returns its id. */
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
