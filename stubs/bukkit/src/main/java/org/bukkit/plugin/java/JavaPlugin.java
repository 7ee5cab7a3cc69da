// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Base of a plug-in's main class, which the server creates from plugin.yml's main.
 */
public abstract class JavaPlugin implements Plugin {
	public void onEnable() {
	}

	/** The command declared under this name in plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}
}
