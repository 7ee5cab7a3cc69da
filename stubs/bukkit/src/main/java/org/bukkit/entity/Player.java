// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	void setHealth(double health);

	void setFoodLevel(int foodLevel);

	int getLevel();

	void setLevel(int level);

	/** Progress towards the next level, from 0 to 1. */
	float getExp();

	void setExp(float exp);

	PlayerInventory getInventory();

	/** Sends the inventory to the player's client again. */
	void updateInventory();

	/** The player who killed this one, or null. */
	Player getKiller();

	/** Runs a command line (without the slash) as this player. */
	boolean performCommand(String command);
}
