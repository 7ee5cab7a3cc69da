// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	/** The loaded world with this name, or null; a null name throws IllegalArgumentException. */
	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	/** The command that a plug-in's plugin.yml declares under this name or alias, or null. */
	PluginCommand getPluginCommand(String name);
}
