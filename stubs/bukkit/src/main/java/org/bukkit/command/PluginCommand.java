// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.command;

/**
 * A command that a plug-in declares in its plugin.yml and handles with its executor.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor, and sends the usage from plugin.yml when it returns false. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !usage.isEmpty()) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return success;
	}
}
