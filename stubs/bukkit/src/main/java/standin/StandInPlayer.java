// Stand-in for a Bukkit server's player (none can be had here): it holds what the server keeps of
// a player and prints each message the player receives as "[NAME] text".
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private int level;
	private float exp;
	private Player killer;

	public StandInPlayer(StandInServer server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** Every message the player has received so far. */
	public List<String> getMessages() {
		return messages;
	}

	/** Ops have every permission, other players none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	@Override
	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	/** Adds exp points; a level takes 2 * level + 7 points, as at the game's lower levels. */
	public void giveExp(int amount) {
		for (int i = 0; i < amount; i++) {
			int need = 2 * level + 7;
			int points = Math.round(exp * need) + 1;
			if (points >= need) {
				level++;
				exp = 0;
			} else {
				exp = (float) points / need;
			}
		}
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The stand-in has no client to send the inventory to. */
	@Override
	public void updateInventory() {
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}
}
