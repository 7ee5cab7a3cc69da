/*
 * Runs a GunGame round for the players in plugin.ingame: every event handler here first checks
 * that the player is in that collection and otherwise leaves the event alone. On a death, drops
 * and dropped experience are discarded, the dead player is teleported to a random configured spawn
 * and re-equipped with the level-0 kit after a short delay. When another player made the kill,
 * LevelSys also raises the killer's level by one and hands over the kit configured for the new
 * level. The player's experience level serves as the game level, which is why experience gain is
 * zeroed for in-game players. The remaining handlers block dropping, picking up, hunger, fall
 * damage, block breaking and most commands, and send quitting players through the gg leave
 * command.
 */
package de.wellerio.GunGame.Listener;

import de.wellerio.GunGame.main.GunGame;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A single instance serves every in-game player and keeps no per-player state of its own;
 * everything it reads or changes lives on plugin or on the Player objects.
 */
public class PlayerDeathListerner implements Listener {
	
	/**
	 * Source of all shared data used below: the ingame membership, the chat prefix, messages from
	 * plugin.lng, spawn points from plugin.loc, level kits from plugin.lvl and the level cap
	 * plugin.maxlvl.
	 */
	private GunGame plugin;
	
	public PlayerDeathListerner(GunGame plugin) {
		this.plugin = plugin;
	}
		
	/**
	 * Handles a death inside the game in two ways: with a player killer the whole reset and reward
	 * goes through LevelSys, otherwise the reset is done inline here and nobody is rewarded.
	 */
	@EventHandler
	public void onDeath(final PlayerDeathEvent e){
		final Player killed = e.getEntity();
		// Deaths of players outside the game fall through untouched, so vanilla drops and death
		// messages stay as they are for them.
		if(plugin.ingame.contains(killed)){
			// 20 is full health in the default scale, so the player starts the next life healthy
			// whichever branch runs below.
			killed.setHealth(20);
			e.setDroppedExp(0);
			// Walks the drop list from the end to index 0 and overwrites each entry with AIR
			// instead of removing it, so the list keeps its size and no item is dropped; with 3
			// drops the indices 2, 1, 0 are replaced, and an empty list skips the loop.
			for(int i = e.getDrops().size(); i!=0; i--){
				e.getDrops().set(i - 1, new ItemStack(Material.AIR));
			}
			// Only a killer that is a Player earns a level; deaths from falls, mobs or the world
			// take the else branch.
			if(killed.getKiller() instanceof Player){	
				Player killer = killed.getKiller();
				// LevelSys runs before the broadcast, so the killer is already on the new level
				// when the message goes out.
				LevelSys(killed,killer);
				for(Player p : plugin.ingame){
					// The message text comes from plugin.lng with <killer> and <killedplayer>
					// replaced by the names and & colour codes translated, and it is sent only to
					// in-game players.
					p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.lng.getString("GunGame.KillMessageWithKiller").replace("<killer>", killer.getName()).replace("<killedplayer>", killed.getName())));
				}
				// A null death message stops the server-wide vanilla broadcast, leaving the
				// in-game message above as the only notice.
				e.setDeathMessage(null);
				}else{			
				// Same reset as LevelSys performs for the killed player, but done inline because
				// no killer is rewarded here.
				Random rnd = new Random();
				// nextInt(n) returns 0..n-1, so with the +1 the spawns are numbered 1..n. For
				// example, GunGame.Spawns = 3 picks spawn 1, 2 or 3. The count must be at least 1,
				// because nextInt throws IllegalArgumentException for 0, which is also what a
				// missing key reads as.
				int spawnNumber = rnd.nextInt(plugin.loc.getInt("GunGame.Spawns")) + 1;
				// The world is looked up by the name stored for the chosen spawn, so that world
				// has to be loaded for the location to be usable.
				World world = Bukkit.getWorld(plugin.loc.getString("GunGame.Spawn." + spawnNumber + ".World"));
				double x = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".X");
				double y = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Y");
				double z = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Z");
				double yaw = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Yaw");
				double pitch = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Pitch");							
				// Yaw and pitch are read as doubles from plugin.loc and narrowed to float as
				// Location expects.
				Location loc = new Location(world ,x ,y ,z ,(float)yaw ,(float)pitch);	
				killed.teleport(loc);
				for(Player p : plugin.ingame){
					// Uses the separate KillMessageWithoutKiller text, which only has the
					// <killedplayer> placeholder.
					p.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.lng.getString("GunGame.KillMessageWithoutKiller").replace("<killedplayer>", killed.getName())));
				}
				e.setDeathMessage(null);
				// Builds the level-0 weapon; the Weapon key holds a numeric item type id passed to
				// the int ItemStack constructor.
				final ItemStack weapon = new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Weapon"));
				ItemMeta weaponMeta = weapon.getItemMeta();
				// Each of the three enchantment slots is checked independently; the slot's name is
				// matched case-insensitively against sharpness, fire and knockback, and any other
				// name adds nothing.
				if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment1") != "0"){
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("sharpness")){
						// The true argument lets the configured level go past the enchantment's
						// normal maximum.
						weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("fire")){
						weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("knockback")){
						weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
					}
				}
				// Second weapon enchantment slot, handled exactly like the first.
				if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment2") != "0"){
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("sharpness")){
						weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("fire")){
						weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("knockback")){
						weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
					}
				}
				// Third weapon enchantment slot, handled exactly like the first.
				if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment3") != "0"){
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("sharpness")){
						weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("fire")){
						weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
					}
					if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("knockback")){
						weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
					}
				}
				// The enchantments only reach the item once the edited meta is written back here.
				weapon.setItemMeta(weaponMeta);
				final ItemStack bow;
				// The Bow flag decides whether the kit contains a bow at all; the bow slots match
				// arrowdamage, arrowfire, infinity and punch case-insensitively.
				if(plugin.lvl.getBoolean("GunGame.Level.0.Bow")){
					bow = new ItemStack(Material.BOW);
					ItemMeta bowMeta = bow.getItemMeta();
					if(plugin.lvl.get("GunGame.Level.0.BowEnchantment1") != "0"){
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowdamage")){
							bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowfire")){
							bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("infinity")){
							bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("punch")){
							bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
						}
					}
					if(plugin.lvl.get("GunGame.Level.0.BowEnchantment2") != "0"){
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowdamage")){
							bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowfire")){
							bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("infinity")){
							bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("punch")){
							bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
						}
					}
					if(plugin.lvl.get("GunGame.Level.0.BowEnchantment3") != "0"){
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowdamage")){
							bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowfire")){
							bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("infinity")){
							bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
						}
						if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("punch")){
							bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
						}
					}
					bow.setItemMeta(bowMeta);
				}else{
					// Without a bow an AIR stack is used, so bow stays assigned for the final
					// capture in the delayed task.
					bow = new ItemStack(Material.AIR);
				}
				// Experience level 0 puts the player back on the first game level.
				killed.setLevel(0);
				// Inventory and armour are emptied now, while the new kit arrives only in the
				// delayed task below.
				killed.getInventory().clear();
				killed.getInventory().setArmorContents(null);
				// Runs on the main server thread 5 ticks later, so the kit is added after this
				// event and the clearing above are done; weapon, bow and killed are final so the
				// anonymous Runnable can capture them.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					
					@Override
					public void run() {
						killed.getInventory().addItem(weapon);
						killed.getInventory().addItem(bow);
						// Arrows are added only for a positive count, so 0 or a negative value
						// gives none.
						if(plugin.lvl.getInt("GunGame.Level.0.Arrows") > 0){
							killed.getInventory().addItem(new ItemStack(Material.ARROW, plugin.lvl.getInt("GunGame.Level.0.Arrows")));
						}
						// Each armour slot is set from a numeric item id under the level-0 keys,
						// replacing whatever the slot held.
						killed.getInventory().setHelmet(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Helmet")));
						killed.getInventory().setChestplate(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Chestplate")));
						killed.getInventory().setLeggings(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Leggings")));
						killed.getInventory().setBoots(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Boots")));
						// Golden apples follow the same positive-count rule as the arrows.
						if(plugin.lvl.getInt("GunGame.Level.0.GoldApples") > 0){
							killed.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, plugin.lvl.getInt("GunGame.Level.0.GoldApples")));
						}		
					}
				}, 5);
			}
		}
	}
	/**
	 * Dropping items is cancelled for in-game players, so they keep their kit.
	 */
	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			e.setCancelled(true);
		}
	}
	/**
	 * Picking up items is cancelled for in-game players, so their inventories hold only what the
	 * kits give.
	 */
	@EventHandler
	public void onGet(PlayerPickupItemEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			e.setCancelled(true);
		}
	}
	/**
	 * Experience gain is set to 0 because the experience level is the game level and must change
	 * only through LevelSys.
	 */
	@EventHandler
	public void onGetEp(PlayerExpChangeEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			e.setAmount(0);
		}
	}
	/**
	 * Food level changes are cancelled, so in-game players never get hungry.
	 */
	@EventHandler
	public void onFood(FoodLevelChangeEvent e){
		if(plugin.ingame.contains(e.getEntity())){
			e.setCancelled(true);
		}
	}
	/**
	 * Limits in-game players to the gungame and gg commands unless they hold the GunGame.admin
	 * permission.
	 */
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			// The message is split on runs of whitespace; the first token is the slash and the
			// command name, e.g. "/gg leave" gives "/gg" and "leave".
			String[] split = e.getMessage().split("\\s+");			
			// Dropping the leading slash leaves the bare name, e.g. "gg"; a namespaced form such
			// as "/gungame:gg" yields "gungame:gg", which is not in the allowed list and gets
			// cancelled.
			String command = split[0].substring(1);
			// The name is compared case-insensitively, so "/GG" is allowed as well.
			if(!command.equalsIgnoreCase("gungame") && !command.equalsIgnoreCase("gg") && !e.getPlayer().hasPermission("GunGame.admin")){			
				e.setCancelled(true);
				e.getPlayer().sendMessage(plugin.prefix + "§cYour not allowed to use this command here!");
			}	
		}
	}
	
	/**
	 * Handles a kill by another in-game player: resets the killed player to the level-0 kit at a
	 * random spawn, then raises the killer one level and gives the kit of the new level. Called
	 * only from onDeath.
	 */
	public void LevelSys(final Player killed, Player killer){
		// Level-0 kit for the killed player, built exactly as in onDeath's no-killer branch.
		final ItemStack weapon = new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Weapon"));
		ItemMeta weaponMeta = weapon.getItemMeta();
		if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment1") != "0"){
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("sharpness")){
				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("fire")){
				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("knockback")){
				weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
			}
		}
		if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment2") != "0"){
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("sharpness")){
				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("fire")){
				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("knockback")){
				weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
			}
		}
		if(plugin.lvl.get("GunGame.Level.0.WeaponEnchantment3") != "0"){
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("sharpness")){
				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("fire")){
				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("knockback")){
				weaponMeta.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
			}
		}
		weapon.setItemMeta(weaponMeta);
		final ItemStack bow;
		if(plugin.lvl.getBoolean("GunGame.Level.0.Bow")){
			bow = new ItemStack(Material.BOW);
			ItemMeta bowMeta = bow.getItemMeta();
			if(plugin.lvl.get("GunGame.Level.0.BowEnchantment1") != "0"){
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowdamage")){
					bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowfire")){
					bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("infinity")){
					bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("punch")){
					bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
				}
			}
			if(plugin.lvl.get("GunGame.Level.0.BowEnchantment2") != "0"){
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowdamage")){
					bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowfire")){
					bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("infinity")){
					bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("punch")){
					bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
				}
			}
			if(plugin.lvl.get("GunGame.Level.0.BowEnchantment3") != "0"){
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowdamage")){
					bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowfire")){
					bowMeta.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("infinity")){
					bowMeta.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("punch")){
					bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
				}
			}
			bow.setItemMeta(bowMeta);
		}else{
			bow = new ItemStack(Material.AIR);
		}
		// The killed player goes back to level 0 and loses inventory and armour before the delayed
		// re-equip.
		killed.setLevel(0);
		killed.getInventory().clear();
		killed.getInventory().setArmorContents(null);
		// Same 5-tick delayed re-equip as in onDeath.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				killed.getInventory().addItem(weapon);
				killed.getInventory().addItem(bow);
				if(plugin.lvl.getInt("GunGame.Level.0.Arrows") > 0){
					killed.getInventory().addItem(new ItemStack(Material.ARROW, plugin.lvl.getInt("GunGame.Level.0.Arrows")));
				}
				killed.getInventory().setHelmet(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Helmet")));
				killed.getInventory().setChestplate(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Chestplate")));
				killed.getInventory().setLeggings(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Leggings")));
				killed.getInventory().setBoots(new ItemStack(plugin.lvl.getInt("GunGame.Level.0.Boots")));
				if(plugin.lvl.getInt("GunGame.Level.0.GoldApples") > 0){
					killed.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, plugin.lvl.getInt("GunGame.Level.0.GoldApples")));
				}
			}
		}, 5);
		Random rnd = new Random();
		// Random spawn choice with the same 1..n numbering as in onDeath.
		int spawnNumber = rnd.nextInt(plugin.loc.getInt("GunGame.Spawns")) + 1;
		World world = Bukkit.getWorld(plugin.loc.getString("GunGame.Spawn." + spawnNumber + ".World"));
		double x = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".X");
		double y = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Y");
		double z = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Z");
		double yaw = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Yaw");
		double pitch = plugin.loc.getDouble("GunGame.Spawn." + spawnNumber + ".Pitch");							
		Location loc = new Location(world ,x ,y ,z ,(float)yaw ,(float)pitch);	
		killed.teleport(loc);
		// Pushes the cleared inventory to the client right after the teleport.
		killed.updateInventory();
		// The killer's experience level is read as their current game level.
		int Level = killer.getLevel();		
		// Levels rise by one until they equal plugin.maxlvl: with maxlvl 10, a killer on 9 moves
		// to 10, while a killer on 10 gets the MaxLevelReached message, stays on 10 and receives
		// the level-10 kit again.
		if(Level != plugin.maxlvl){
			Level++;
		}else{
			killer.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', plugin.lng.getString("GunGame.MaxLevelReached")));
		}
		// Setting the experience level is what stores the new game level.
		killer.setLevel(Level);
		// Keys for the new level are built from its number, e.g. Level 3 reads
		// GunGame.Level.3.Weapon; the enchantment and bow handling below mirrors the level-0 kit.
		ItemStack weapon2 = new ItemStack(plugin.lvl.getInt("GunGame.Level." + Level + ".Weapon"));
		ItemMeta weaponMeta2 = weapon2.getItemMeta();
		if(plugin.lvl.get("GunGame.Level." + Level + ".WeaponEnchantment1") != "0"){
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment1").equalsIgnoreCase("sharpness")){
				weaponMeta2.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment1Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment1").equalsIgnoreCase("fire")){
				weaponMeta2.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment1Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment1").equalsIgnoreCase("knockback")){
				weaponMeta2.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment1Level"), true);
			}
		}
		if(plugin.lvl.get("GunGame.Level." + Level + ".WeaponEnchantment2") != "0"){
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment2").equalsIgnoreCase("sharpness")){
				weaponMeta2.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment2Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment2").equalsIgnoreCase("fire")){
				weaponMeta2.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment2Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment2").equalsIgnoreCase("knockback")){
				weaponMeta2.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment2Level"), true);
			}
		}
		if(plugin.lvl.get("GunGame.Level." + Level + ".WeaponEnchantment3") != "0"){
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment3").equalsIgnoreCase("sharpness")){
				weaponMeta2.addEnchant(Enchantment.DAMAGE_ALL,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment3Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment3").equalsIgnoreCase("fire")){
				weaponMeta2.addEnchant(Enchantment.FIRE_ASPECT,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment3Level"), true);
			}
			if(plugin.lvl.getString("GunGame.Level." + Level + ".WeaponEnchantment3").equalsIgnoreCase("knockback")){
				weaponMeta2.addEnchant(Enchantment.KNOCKBACK,plugin.lvl.getInt("GunGame.Level." + Level + ".WeaponEnchantment3Level"), true);
			}
		}
		weapon2.setItemMeta(weaponMeta2);
		final ItemStack bow2;
		if(plugin.lvl.getBoolean("GunGame.Level." + Level + ".Bow")){
			bow2 = new ItemStack(Material.BOW);
			ItemMeta bowMeta2 = bow2.getItemMeta();
			if(plugin.lvl.get("GunGame.Level." + Level + ".BowEnchantment1") != "0"){
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment1").equalsIgnoreCase("arrowdamage")){
					bowMeta2.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment1").equalsIgnoreCase("arrowfire")){
					bowMeta2.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment1").equalsIgnoreCase("infinity")){
					bowMeta2.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment1Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment1").equalsIgnoreCase("punch")){
					bowMeta2.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment1Level"), true);
				}
			}
			if(plugin.lvl.get("GunGame.Level." + Level + ".BowEnchantment2") != "0"){
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment2").equalsIgnoreCase("arrowdamage")){
					bowMeta2.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment2").equalsIgnoreCase("arrowfire")){
					bowMeta2.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment2").equalsIgnoreCase("infinity")){
					bowMeta2.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment2Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment2").equalsIgnoreCase("punch")){
					bowMeta2.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment2Level"), true);
				}
			}
			if(plugin.lvl.get("GunGame.Level." + Level + ".BowEnchantment3") != "0"){
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment3").equalsIgnoreCase("arrowdamage")){
					bowMeta2.addEnchant(Enchantment.ARROW_DAMAGE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment3").equalsIgnoreCase("arrowfire")){
					bowMeta2.addEnchant(Enchantment.ARROW_FIRE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment3").equalsIgnoreCase("infinity")){
					bowMeta2.addEnchant(Enchantment.ARROW_INFINITE, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment3Level"), true);
				}
				if(plugin.lvl.getString("GunGame.Level." + Level + ".BowEnchantment3").equalsIgnoreCase("punch")){
					bowMeta2.addEnchant(Enchantment.ARROW_KNOCKBACK, plugin.lvl.getInt("GunGame.Level." + Level + ".BowEnchantment3Level"), true);
				}
			}
			bow2.setItemMeta(bowMeta2);
		}else{
			bow2 = new ItemStack(Material.AIR);
		}		
		// The killer's inventory is not cleared, so the new weapon and bow are added next to what
		// they already carry, and this happens at once rather than delayed.
		killer.getInventory().addItem(weapon2);
		killer.getInventory().addItem(bow2);
		if(plugin.lvl.getInt("GunGame.Level." + Level + ".Arrows") > 0){
			killer.getInventory().addItem(new ItemStack(Material.ARROW, plugin.lvl.getInt("GunGame.Level." + Level + ".Arrows")));
		}
		// Armour slots are overwritten with the new level's pieces.
		killer.getInventory().setHelmet(new ItemStack(plugin.lvl.getInt("GunGame.Level." + Level + ".Helmet")));
		killer.getInventory().setChestplate(new ItemStack(plugin.lvl.getInt("GunGame.Level." + Level + ".Chestplate")));
		killer.getInventory().setLeggings(new ItemStack(plugin.lvl.getInt("GunGame.Level." + Level + ".Leggings")));
		killer.getInventory().setBoots(new ItemStack(plugin.lvl.getInt("GunGame.Level." + Level + ".Boots")));	
		if(plugin.lvl.getInt("GunGame.Level." + Level + ".GoldApples") > 0){
			killer.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, plugin.lvl.getInt("GunGame.Level." + Level + ".GoldApples")));
		}		
		// Sends the killer's changed inventory to the client.
		killer.updateInventory();
	}
	
	/**
	 * Cancels only fall damage for in-game players; every other damage cause still applies.
	 */
	@EventHandler
    public void onSchaden(EntityDamageEvent e)
    {
        if (plugin.ingame.contains(e.getEntity()))
        {
            if (e.getCause() == EntityDamageEvent.DamageCause.FALL)
            {
                e.setCancelled(true);
            }            
        }
    }
	/**
	 * Block breaking is cancelled for in-game players, keeping the arena intact.
	 */
	@EventHandler
	public void onBuild(BlockBreakEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			e.setCancelled(true);
		}
	}
	/**
	 * A quitting in-game player runs the gg leave command as themselves, so leaving is handled by
	 * that command just as if they had typed it.
	 */
	@EventHandler
	public void onLeft(PlayerQuitEvent e){
		if(plugin.ingame.contains(e.getPlayer())){
			e.getPlayer().performCommand("gg leave");
		}
	}
	
}
