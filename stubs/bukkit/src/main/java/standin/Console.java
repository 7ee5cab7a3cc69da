// Stand-in for a Bukkit server's console (none can be had here): it starts the stand-in server
// with the jars in plugins/, and reads each line typed on standard input as one thing that
// happens on the server. "help" lists the lines it takes.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
	private static final String HELP = "Lines: connect NAME [op] | NAME /command args | move NAME X Y Z [YAW PITCH] | give NAME ITEM_ID [AMOUNT]"
			+ " | kill NAME [KILLER] | drop|pickup|hunger|fall|hurt|break NAME | exp NAME AMOUNT | show NAME | wait TICKS | quit NAME | stop";

	private static final List<String> PLAYER_LINES = List.of("move", "give", "kill", "drop", "pickup", "hunger", "fall", "hurt", "break", "exp", "show", "quit");

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer();
		server.createWorld("world");
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				server.loadPlugin(jar);
			} catch (Exception e) {
				System.err.println("Could not load " + jar);
				e.printStackTrace();
			}
		}
		System.out.println("Done. " + HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Ending this loop disables no plug-in, whereas a real server calls each plug-in's
		// onDisable when it stops.
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				run(server, line.trim());
			} catch (RuntimeException e) {
				System.out.println("Cannot do '" + line + "': " + e);
			}
		}
		System.out.println("Stopping the server");
	}

	private static void run(StandInServer server, String line) {
		String[] words = line.split(" +");
		if (words.length > 1 && words[1].startsWith("/")) {
			server.chat(player(server, words[0]), line.substring(line.indexOf('/')));
			return;
		}
		StandInPlayer player = null;
		if (PLAYER_LINES.contains(words[0])) {
			player = player(server, words.length > 1 ? words[1] : "");
		}
		switch (words[0]) {
		case "":
			break;
		case "connect":
			server.connect(words[1], words.length > 2 && words[2].equals("op"));
			break;
		case "move":
			float yaw = words.length > 5 ? Float.parseFloat(words[5]) : 0;
			float pitch = words.length > 6 ? Float.parseFloat(words[6]) : 0;
			// The player is moved without a PlayerMoveEvent, which a real server fires when a
			// player moves.
			player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch));
			break;
		case "give":
			Material type = Material.getMaterial(Integer.parseInt(words[2]));
			if (type == null) {
				throw new IllegalArgumentException("the stand-in knows no item " + words[2]);
			}
			player.getInventory().addItem(new ItemStack(type, words.length > 3 ? Integer.parseInt(words[3]) : 1));
			break;
		case "kill":
			server.kill(player, words.length > 2 ? player(server, words[2]) : null);
			break;
		case "drop":
			outcome(server, line, new PlayerDropItemEvent(player));
			break;
		case "pickup":
			outcome(server, line, new PlayerPickupItemEvent(player));
			break;
		case "hunger":
			outcome(server, line, new FoodLevelChangeEvent(player));
			break;
		case "fall":
			outcome(server, line, new EntityDamageEvent(player, DamageCause.FALL));
			break;
		case "hurt":
			outcome(server, line, new EntityDamageEvent(player, DamageCause.ENTITY_ATTACK));
			break;
		case "break":
			outcome(server, line, new BlockBreakEvent(player));
			break;
		case "exp":
			PlayerExpChangeEvent exp = new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
			server.callEvent(exp);
			player.giveExp(exp.getAmount());
			System.out.println(player.getName() + " got " + exp.getAmount() + " exp");
			break;
		case "show":
			System.out.println(player.getName() + " in " + player.getLocation() + ", health " + player.getHealth() + ", food " + player.getFoodLevel()
					+ ", level " + player.getLevel() + ", exp " + player.getExp());
			System.out.println("  inventory: " + Arrays.toString(Arrays.stream(player.getInventory().getContents()).filter(item -> item != null).toArray()));
			System.out.println("  armour (boots, leggings, chestplate, helmet): " + Arrays.toString(player.getInventory().getArmorContents()));
			break;
		case "wait":
			server.tick(Long.parseLong(words[1]));
			break;
		case "quit":
			server.quit(player);
			break;
		default:
			System.out.println(HELP);
		}
	}

	private static StandInPlayer player(StandInServer server, String name) {
		StandInPlayer player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " is online");
		}
		return player;
	}

	/** Fires the event, then tells whether it was cancelled. */
	private static void outcome(StandInServer server, String line, Event event) {
		// Only the cancelled flag is reported; nothing is then dropped, picked up, eaten, hurt or
		// broken, whereas a real server carries out an event that is not cancelled.
		server.callEvent(event);
		System.out.println(line + ": " + (((Cancellable) event).isCancelled() ? "cancelled" : "goes through"));
	}
}
