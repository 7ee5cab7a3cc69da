// Stand-in for a Bukkit server (none can be had here): it loads plug-ins, runs their commands,
// events and tasks, and keeps the worlds and the players; the game world itself is not simulated.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private record Handler(Listener listener, Method method, Plugin plugin) {
	}

	private record Task(long due, Runnable task) {
	}

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastTaskId;

	public StandInServer() {
		Bukkit.setServer(this);
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	/** Where players come into the first world. */
	public Location getSpawn() {
		return new Location(worlds.values().iterator().next(), 0.5, 64, 0.5, 0, 0);
	}

	/**
	 * Loads a plug-in from its jar or classes folder as a server does: plugin.yml, the main class
	 * in a class loader of its own (so each load starts with fresh static state), then onEnable.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared != null) {
			declared.forEach((name, value) -> {
				Map<?, ?> options = value instanceof Map ? (Map<?, ?>) value : Map.of();
				Object usage = options.get("usage");
				PluginCommand command = new PluginCommand(name.toString(), usage == null ? "/" + name : usage.toString());
				// Commands are keyed by their name and aliases alone; a real server also registers
				// each one under the plug-in's name as a prefix, as in plugin:command.
				commands.put(name.toString().toLowerCase(), command);
				if (options.get("aliases") instanceof List<?> aliases) {
					aliases.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
				}
			});
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
		return plugin;
	}

	/** Looks in the plug-in's own jar before the server's classes. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		/**
		 * Classes are sought in the plug-in's own jar first and only then in the parent, whereas
		 * Bukkit's plug-in class loader asks the parent first.
		 */
		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}

	/**
	 * No join or login event is fired here, unlike on a real server, although quit does fire
	 * PlayerQuitEvent.
	 */
	public StandInPlayer connect(String name, boolean op) {
		StandInPlayer player = new StandInPlayer(this, name, op, getSpawn());
		players.put(name, player);
		System.out.println(name + " joined the game");
		return player;
	}

	public StandInPlayer getPlayer(String name) {
		return players.get(name);
	}

	public void quit(StandInPlayer player) {
		callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName());
		System.out.println(player.getName() + " left the game");
	}

	/** The player types a line in chat that starts with a slash. */
	public void chat(StandInPlayer player, String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
		callEvent(event);
		if (!event.isCancelled()) {
			dispatchCommand(player, event.getMessage().substring(1));
		}
	}

	/** Runs a command line (without the slash) for the sender; errors go to the sender and the console. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
			System.err.println("Unhandled exception executing command '" + line + "'");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The player dies, killed by killer if not null: the death event with the player's items as
	 * drops, then the death message and the drops. One who is still dead after the event respawns
	 * at the spawn with nothing.
	 */
	public PlayerDeathEvent kill(StandInPlayer player, StandInPlayer killer) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack[] items : List.of(player.getInventory().getContents(), player.getInventory().getArmorContents())) {
			for (ItemStack item : items) {
				if (item != null) {
					drops.add(item);
				}
			}
		}
		String message = player.getName() + (killer == null ? " died" : " was slain by " + killer.getName());
		PlayerDeathEvent event = new PlayerDeathEvent(player, drops, Math.min(player.getLevel() * 7, 100), message);
		player.setKiller(killer);
		player.setHealth(0);
		callEvent(event);
		player.setKiller(null);
		if (event.getDeathMessage() != null) {
			for (StandInPlayer other : players.values()) {
				other.sendMessage(event.getDeathMessage());
			}
		}
		for (ItemStack drop : event.getDrops()) {
			if (drop.getType() != Material.AIR) {
				System.out.println(player.getName() + " dropped " + drop);
			}
		}
		if (event.getDroppedExp() > 0) {
			System.out.println(player.getName() + " dropped " + event.getDroppedExp() + " exp");
		}
		// The player respawns at once, whereas on a real server the client must first ask to
		// respawn.
		if (player.getHealth() <= 0) {
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);
			player.setLevel(0);
			player.setExp(0);
			player.setHealth(20);
			player.teleport(getSpawn());
		}
		return event;
	}

	/** The server ticks on, running the tasks that are due. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.due() <= currentTick) {
					tasks.remove(task);
					task.task().run();
				}
			}
		}
	}

	@Override
	public World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		return worlds.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, whereas Bukkit also registers non-public @EventHandler
		// methods declared in the listener's class.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method, plugin));
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in the order they were registered, with no regard to EventHandler priority
		// or ignoreCancelled, both of which Bukkit honours.
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getClass().getSimpleName());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(currentTick + Math.max(1, delay), task));
		return ++lastTaskId;
	}
}
