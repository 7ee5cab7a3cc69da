/*
 * Drives the plugin end to end: each test wipes the plugins folder, starts a fresh server with one
 * world, loads the plugin and connects an admin and a plain player, then types chat commands,
 * fires events and checks messages, positions, inventories and the YAML files saved under
 * plugins/GunGame. setUpArena is the usual precondition, because join is refused until a spawn
 * exists, and bothJoin puts both players in the game. Saved files are read back through new
 * YamlConfiguration loads, so the assertions check what reached disk.
 */
package de.wellerio.GunGame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each job of the plug-in, run through the stand-in server as it loads the plug-in from its
 * classes folder: players type commands in chat and the server fires the events.
 */
class GunGameTest {
	/**
	 * Must match GunGame.prefix exactly, since every expected message is built on it.
	 */
	private static final String PREFIX = "§8[§1Gun§4Game§8] ";
	/**
	 * A relative path, like the one the plugin uses, so both resolve against the same working
	 * directory.
	 */
	private static final File FOLDER = new File("plugins/GunGame");

	private StandInServer server;
	private StandInPlayer admin;
	private StandInPlayer bob;

	@BeforeEach
	void startOnEmptyFolder() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order puts deeper paths before their parents, so files go before the
				// folders that hold them; File.delete does nothing to a folder that is not empty.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		// Starting after the wipe makes the plugin write its default language and level files
		// anew, which the first test reads back.
		start();
	}

	private void start() throws Exception {
		server = new StandInServer();
		server.createWorld("world");
		// The plugin.classes system property must be set when the tests run; without it
		// getProperty returns null and the File constructor throws.
		server.loadPlugin(new File(System.getProperty("plugin.classes")));
		// The true flag is what lets admin pass the GunGame.admin checks, as the help and setup
		// tests show; bob, with false, gets the no-permission text.
		admin = server.connect("admin", true);
		bob = server.connect("bob", false);
	}

	private void type(StandInPlayer player, String line) {
		server.chat(player, line);
	}

	/**
	 * Compares against whole messages, so each expected string needs the prefix and colour codes
	 * already turned into § form.
	 */
	private static boolean got(StandInPlayer player, String message) {
		return player.getMessages().contains(message);
	}

	/** The admin sets spawn 1 at (10, 65, 10) and the leave place at (-5, 70, 3). */
	private void setUpArena() {
		admin.teleport(new Location(server.getWorld("world"), 10, 65, 10, 90, 0));
		type(admin, "/gg setspawn");
		// Moving before setleaveplace gives the leave place its own position, so a leave can be
		// told apart from a stay at spawn 1.
		admin.teleport(new Location(server.getWorld("world"), -5, 70, 3, 0, 0));
		type(admin, "/gg setleaveplace");
	}

	private void bothJoin() {
		setUpArena();
		type(admin, "/gg join");
		type(bob, "/gg join");
	}

	private static void assertAt(StandInPlayer player, double x, double y, double z) {
		Location at = player.getLocation();
		// Exact double equality works because the stored coordinates are whole numbers that
		// survive the round trip unchanged.
		assertEquals(Arrays.asList(x, y, z), Arrays.asList(at.getX(), at.getY(), at.getZ()));
	}

	private static Material[] types(ItemStack[] items) {
		// Empty slots are null and are skipped, so a cleared armor array gives a length of 0.
		return Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::getType).toArray(Material[]::new);
	}

	private static int count(StandInPlayer player, Material type) {
		// Adds amounts across all matching stacks, so 12 arrows in one stack count as 12.
		return Arrays.stream(player.getInventory().getContents()).filter(item -> item != null && item.getType() == type)
				.mapToInt(ItemStack::getAmount).sum();
	}

	private static FileConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(FOLDER, name));
	}

	@Test
	void startPrintsBannerAndWritesDefaultsKeepingEditedValues() throws Exception {
		assertEquals("&aHave a nice game!", file("language.yml").getString("GunGame.JoinMessage"));
		assertEquals(268, file("Levels.yml").getInt("GunGame.Level.0.Weapon"));
		// Leaves only JoinMessage, edited, in the file before a restart; the defaults must then
		// fill LeaveMessage back in without touching the edited text.
		Files.writeString(new File(FOLDER, "language.yml").toPath(), "GunGame:\n  JoinMessage: '&aWelcome!'\n");
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The banner goes to System.out, so it is captured here and the console restored in
		// finally even if start throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			start();
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString("UTF-8").contains("|                    by sample                        |"));
		FileConfiguration language = file("language.yml");
		assertEquals("&aWelcome!", language.getString("GunGame.JoinMessage"));
		assertEquals("&aBye Bye!", language.getString("GunGame.LeaveMessage"));
		setUpArena();
		type(bob, "/gg join");
		// The &a in the edited text is sent as §a after translation.
		assertTrue(got(bob, PREFIX + "§aWelcome!"));
	}

	@Test
	void ggWithoutArgumentHintsAtHelp() {
		type(bob, "/gg");
		assertTrue(got(bob, PREFIX + "§cEnter /gg help or /gungame help ."));
		List<String> said = new ArrayList<String>();
		// A sender that is not a Player, so the command stops at its first check whatever the
		// arguments are.
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				said.add(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}

			public String getName() {
				return "CONSOLE";
			}
		};
		server.dispatchCommand(console, "gg");
		assertEquals(List.of(PREFIX + "§cOnly players can use this command!"), said);
	}

	@Test
	void helpListsSetupCommandsToAdminsOnly() {
		type(admin, "/gungame help");
		type(bob, "/gg help");
		for (String entry : new String[] { "§a/gg setspawn", "§a/gg setlobby", "§a/gg setleaveplace", "§a/gg join", "§a/gg leave" }) {
			assertTrue(got(admin, entry), entry);
		}
		assertTrue(got(bob, "§a/gg join") && got(bob, "§a/gg leave"));
		assertFalse(got(bob, "§a/gg setspawn") || got(bob, "§a/gg setlobby") || got(bob, "§a/gg setleaveplace"));
	}

	@Test
	void setspawnStoresNumberedSpawnsForAdmins() {
		setUpArena();
		admin.teleport(new Location(server.getWorld("world"), 1, 2, 3, 45, 30));
		type(admin, "/gg setspawn");
		// Bob's refused attempt writes nothing, so Spawns stays at 2.
		type(bob, "/gg setspawn");
		assertTrue(got(admin, PREFIX + "§aThe 1. Spawn has been placed!") && got(admin, PREFIX + "§aThe 2. Spawn has been placed!"));
		assertTrue(got(bob, PREFIX + "§cYou arn't allowed to use this command!"));
		FileConfiguration location = file("location.yml");
		assertEquals(2, location.getInt("GunGame.Spawns"));
		assertEquals("world", location.getString("GunGame.Spawn.2.World"));
		// Keys are read in the order X, Y, Z, Pitch, Yaw, so the teleport to (1, 2, 3) with yaw 45
		// and pitch 30 reads back as 1, 2, 3, 30, 45.
		assertEquals(Arrays.asList(1.0, 2.0, 3.0, 30.0, 45.0), Stream.of("X", "Y", "Z", "Pitch", "Yaw")
				.map(key -> location.getDouble("GunGame.Spawn.2." + key)).toList());
	}

	@Test
	void setlobbyStoresTheLobbyForAdmins() {
		admin.teleport(new Location(server.getWorld("world"), 7, 80, -2, 0, 0));
		type(admin, "/gg setlobby");
		type(bob, "/gg setlobby");
		assertTrue(got(admin, PREFIX + "§aThe Lobby has been placed!"));
		assertTrue(got(bob, PREFIX + "§cYou arn't allowed to use this command!"));
		assertEquals(80.0, file("location.yml").getDouble("GunGame.Lobby.Y"));
	}

	@Test
	void setleaveplaceStoresTheLeavePlaceForAdmins() {
		setUpArena();
		type(bob, "/gg setleaveplace");
		assertTrue(got(admin, PREFIX + "§aThe Leaveplace has been set!"));
		assertTrue(got(bob, PREFIX + "§cYou arn't allowed to use this command!"));
		assertEquals(-5.0, file("location.yml").getDouble("GunGame.Leaveplace.X"));
	}

	@Test
	void joinHealsStoresThingsAndGivesLevelZeroKitOnce() {
		// With no spawn stored, Spawns reads as 0 and join is refused before anything changes.
		type(bob, "/gg join");
		assertTrue(got(bob, PREFIX + "§cNo spawn has been set yet!"));
		setUpArena();
		// The bow is in bob's inventory before join, so finding it as the first saved entry shows
		// the inventory was stored before the clear.
		bob.getInventory().addItem(new ItemStack(Material.BOW));
		bob.setHealth(5);
		bob.setFoodLevel(3);
		type(bob, "/gg join");
		// The second join is refused, so the kit is given only once and the stored inventory keeps
		// the bow.
		type(bob, "/gg join");
		assertTrue(got(bob, PREFIX + "§aHave a nice game!"));
		assertTrue(got(bob, PREFIX + "§cYou are already playing!"));
		assertEquals(20.0, bob.getHealth());
		assertEquals(20, bob.getFoodLevel());
		assertAt(bob, 10, 65, 10);
		// With the default level file, the level 0 kit leaves just one item and no armor.
		assertArrayEquals(new Material[] { Material.WOOD_SWORD }, types(bob.getInventory().getContents()));
		assertEquals(0, types(bob.getInventory().getArmorContents()).length);
		// Item stacks are saved as a list of maps, each with a type key.
		assertEquals("BOW", ((Map<?, ?>) ((List<?>) file("inventory.yml").get("GunGame.Inv.bob")).get(0)).get("type"));
	}

	@Test
	void leaveGivesThingsBack() {
		type(bob, "/gg leave");
		assertTrue(got(bob, PREFIX + "§cYou aren't in the game!"));
		bob.getInventory().addItem(new ItemStack(Material.ARROW, 12));
		// Before a leave place is set, the player leaves where they stand.
		type(admin, "/gg setspawn");
		type(bob, "/gg join");
		type(bob, "/gg leave");
		assertTrue(got(bob, PREFIX + "§aBye Bye!"));
		// Only the arrows come back, so the sword from the kit was cleared rather than kept.
		assertArrayEquals(new Material[] { Material.ARROW }, types(bob.getInventory().getContents()));
		setUpArena();
		// Helmet, level and experience are set between the two rounds to show that armor, level
		// and the bar progress are each restored as well.
		bob.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET));
		bob.setLevel(3);
		bob.setExp(0.5f);
		type(bob, "/gg join");
		type(bob, "/gg leave");
		assertTrue(got(bob, PREFIX + "§aBye Bye!"));
		assertAt(bob, -5, 70, 3);
		assertEquals(12, count(bob, Material.ARROW));
		assertEquals(0, count(bob, Material.WOOD_SWORD));
		assertArrayEquals(new Material[] { Material.LEATHER_HELMET }, types(bob.getInventory().getArmorContents()));
		assertEquals(3, bob.getLevel());
		assertEquals(0.5f, bob.getExp());
	}

	/** Also mends of the drop loop (each drop, not only the first, becomes air) and of maxlvl on a first start. */
	@Test
	void killResetsVictimAndPromotesKiller() {
		bothJoin();
		// Together with the sword this gives two drops, and both must turn to air.
		admin.getInventory().addItem(new ItemStack(Material.ARROW, 3));
		// Moving the victim to the world spawn first means the check below shows a real teleport
		// to spawn 1.
		admin.teleport(server.getSpawn());
		// The first argument is the player who dies and the second is the killer.
		PlayerDeathEvent death = server.kill(admin, bob);
		assertNull(death.getDeathMessage());
		assertEquals(0, death.getDroppedExp());
		assertEquals(Arrays.asList(Material.AIR, Material.AIR), death.getDrops().stream().map(ItemStack::getType).toList());
		String message = PREFIX + "§6admin §bhas been killed by §6bob§b!";
		assertTrue(got(admin, message) && got(bob, message));
		assertAt(admin, 10, 65, 10);
		assertEquals(0, admin.getLevel());
		// The victim's kit arrives five ticks after the death: after four ticks it is still
		// missing.
		server.tick(4);
		assertEquals(0, count(admin, Material.WOOD_SWORD));
		server.tick(1);
		assertEquals(1, count(admin, Material.WOOD_SWORD));
		// The killer rises one level and gets the level 1 armor from the default level file.
		assertEquals(1, bob.getLevel());
		assertArrayEquals(new Material[] { Material.LEATHER_CHESTPLATE }, types(bob.getInventory().getArmorContents()));
		assertFalse(got(bob, PREFIX + "§aYou reached the max. Level!"));
	}

	@Test
	void killerAtMaxLevelStaysThere() {
		bothJoin();
		// Level 5 is the top with the default level file, so a kill leaves it there and sends the
		// max-level message.
		bob.setLevel(5);
		server.kill(admin, bob);
		assertEquals(5, bob.getLevel());
		assertTrue(got(bob, PREFIX + "§aYou reached the max. Level!"));
		assertEquals(Map.of(Enchantment.DAMAGE_ALL, 1), Arrays.stream(bob.getInventory().getContents())
				.filter(item -> item != null && item.getType() == Material.STONE_SWORD).findFirst().get().getItemMeta().getEnchants());
	}

	@Test
	void goldApplesReachKillerAtTopLevelAndVictim() throws Exception {
		FileConfiguration levels = file("Levels.yml");
		levels.set("GunGame.Level.0.GoldApples", 2);
		levels.save(new File(FOLDER, "Levels.yml"));
		// Restarting makes the plugin read the edited level file with two golden apples in level
		// 0.
		start();
		bothJoin();
		bob.setLevel(4);
		// Both got the two of level 0 on join; the victim's are cleared and given again.
		server.kill(admin, bob);
		server.tick(5);
		// Bob keeps the two from join and gets one more on reaching the top level: 2 + 1 = 3.
		assertEquals(2 + 1, count(bob, Material.GOLDEN_APPLE));
		assertEquals(2, count(admin, Material.GOLDEN_APPLE));
	}

	@Test
	void deathWithoutKillerResetsToLevelZero() {
		setUpArena();
		type(bob, "/gg join");
		bob.setLevel(2);
		bob.getInventory().addItem(new ItemStack(Material.ARROW, 3));
		bob.teleport(server.getSpawn());
		// A null killer takes the path for a death without a killer, whose message goes to the
		// victim only.
		PlayerDeathEvent death = server.kill(bob, null);
		assertNull(death.getDeathMessage());
		assertEquals(Arrays.asList(Material.AIR, Material.AIR), death.getDrops().stream().map(ItemStack::getType).toList());
		assertTrue(got(bob, PREFIX + "§6bob §bhas died!"));
		assertFalse(got(admin, PREFIX + "§6bob §bhas died!"));
		assertAt(bob, 10, 65, 10);
		assertEquals(0, bob.getLevel());
		assertEquals(0, count(bob, Material.WOOD_SWORD));
		server.tick(5);
		// After five ticks the contents are exactly the level 0 sword; the arrows added before the
		// death are gone.
		assertArrayEquals(new Material[] { Material.WOOD_SWORD }, types(bob.getInventory().getContents()));
	}

	/**
	 * Fires the event through the server and reports whether a listener cancelled it.
	 */
	private boolean cancelled(Cancellable event) {
		server.callEvent((Event) event);
		return event.isCancelled();
	}

	@Test
	void rulesHoldInGameOnly() {
		setUpArena();
		type(bob, "/gg join");
		assertTrue(cancelled(new PlayerDropItemEvent(bob)));
		assertTrue(cancelled(new PlayerPickupItemEvent(bob)));
		assertTrue(cancelled(new FoodLevelChangeEvent(bob)));
		assertTrue(cancelled(new EntityDamageEvent(bob, DamageCause.FALL)));
		// Attack damage passes so players can still fight, while fall damage is cancelled.
		assertFalse(cancelled(new EntityDamageEvent(bob, DamageCause.ENTITY_ATTACK)));
		assertTrue(cancelled(new BlockBreakEvent(bob)));
		PlayerExpChangeEvent exp = new PlayerExpChangeEvent(bob, 7);
		server.callEvent(exp);
		// Experience gains are zeroed for players in the game.
		assertEquals(0, exp.getAmount());
		type(bob, "/spawn");
		assertTrue(got(bob, PREFIX + "§cYour not allowed to use this command here!"));
		// A blocked command gets only the plugin's reply, not the server's unknown-command text as
		// well.
		assertFalse(got(bob, "Unknown command. Type \"/help\" for help."));
		// The command is still found when typed in capitals.
		type(bob, "/GG leave");
		assertTrue(got(bob, PREFIX + "§aBye Bye!"));
		type(admin, "/gg join");
		type(admin, "/spawn");
		// The admin is in the game but is not blocked, so /spawn falls through to the server's
		// unknown-command reply.
		assertTrue(got(admin, "Unknown command. Type \"/help\" for help."));
	}

	@Test
	void quitInGameGivesThingsBack() {
		setUpArena();
		bob.getInventory().addItem(new ItemStack(Material.ARROW, 12));
		type(bob, "/gg join");
		// Quitting while in the game gives back the stored things just as a leave does.
		server.quit(bob);
		assertTrue(got(bob, PREFIX + "§aBye Bye!"));
		assertArrayEquals(new Material[] { Material.ARROW }, types(bob.getInventory().getContents()));
	}

	@Test
	void playersNotInGameAreLeftAlone() {
		setUpArena();
		type(admin, "/gg join");
		// Only bob is tested here; the admin being in the game must not change how bob's events
		// are treated.
		assertFalse(cancelled(new PlayerDropItemEvent(bob)) || cancelled(new PlayerPickupItemEvent(bob))
				|| cancelled(new FoodLevelChangeEvent(bob)) || cancelled(new EntityDamageEvent(bob, DamageCause.FALL))
				|| cancelled(new BlockBreakEvent(bob)));
		PlayerExpChangeEvent exp = new PlayerExpChangeEvent(bob, 7);
		server.callEvent(exp);
		assertEquals(7, exp.getAmount());
		type(bob, "/spawn");
		assertTrue(got(bob, "Unknown command. Type \"/help\" for help."));
		bob.getInventory().addItem(new ItemStack(Material.ARROW, 12));
		PlayerDeathEvent death = server.kill(bob, admin);
		// Outside the game the normal death message and drops stay, and the killer gains no level.
		assertEquals("bob was slain by admin", death.getDeathMessage());
		assertEquals(Material.ARROW, death.getDrops().get(0).getType());
		assertEquals(0, admin.getLevel());
		assertFalse(got(admin, PREFIX + "§6bob §bhas been killed by §6admin§b!"));
	}
}
