// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
	/** Returns false to have the command's usage sent to the sender. */
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
