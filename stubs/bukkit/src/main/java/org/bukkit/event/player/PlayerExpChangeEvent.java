// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired when a player is about to gain exp. */
public class PlayerExpChangeEvent extends PlayerEvent {
	private int amount;

	public PlayerExpChangeEvent(Player player, int amount) {
		super(player);
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
