/*
 * Handles the /gungame command for players. The setup subcommands store the player's current
 * position in the shared location configuration as a spawn, lobby or leave place, and save it to
 * disk. Join adds the player to the shared ingame set, teleports them to a random stored spawn and
 * saves their inventory, armor, level and experience to the inventory configuration. It then
 * equips the level 0 kit read from the level configuration. Leave removes the player from the set,
 * optionally teleports them to the leave place and restores what join saved under the same keys,
 * so a player must join before leaving and setspawn must have run at least once before join
 * succeeds.
 */
package de.wellerio.GunGame.Commands;

import de.wellerio.GunGame.main.GunGame;

import java.io.IOException;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Each subcommand is checked with its own if rather than else-if, so a single argument is compared
 * against every name in turn. Because the names all differ, at most one branch runs.
 */
public class GunGameCommand implements CommandExecutor{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every branch below uses player-only data such as location, inventory and experience, so
		// other senders are turned away before the cast.
		if (!(sender instanceof Player)) {
			sender.sendMessage(GunGame.prefix + "§cOnly players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		// getName is the command's registered name rather than the label that was typed, so an
		// alias such as gg also reaches this branch.
		if (cmd.getName().equalsIgnoreCase("gungame")) {
			// Only the no-argument and one-argument cases are handled; with two or more arguments
			// nothing is sent and the method still returns true.
			if (args.length == 0) {
				p.sendMessage(GunGame.prefix + "§cEnter /gg help or /gungame help .");
			}
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					// Players without GunGame.admin see only join and leave, because the three
					// setup subcommands below are gated by that same permission.
					if (!(p.hasPermission("GunGame.admin"))) {
						p.sendMessage("§3==-==" + GunGame.prefix + "§3==-==");
						p.sendMessage("");
						p.sendMessage("§a/gg join");
						p.sendMessage("§a/gg leave");
						p.sendMessage("");
						p.sendMessage("§3==-==-==-==-==-==-==");
					}
					else {
						p.sendMessage("§3==-==" + GunGame.prefix + "§3==-==");
						p.sendMessage("");
						p.sendMessage("§a/gg setspawn");
						p.sendMessage("§a/gg setlobby");
						p.sendMessage("§a/gg setleaveplace");
						p.sendMessage("§a/gg join");
						p.sendMessage("§a/gg leave");
						p.sendMessage("");
						p.sendMessage("§3==-==-==-==-==-==-==");
					}
					
					
				}
				if (args[0].equalsIgnoreCase("setspawn")) {
					if(!(p.hasPermission("GunGame.admin"))) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NoPerm")));
					}else {
						int i;
						// The Spawns counter is missing until the first spawn is placed, so
						// numbering starts at 1. For example, with Spawns = 2 the new spawn is
						// written under Spawn.3 and Spawns becomes 3, so spawns are appended and
						// never overwritten.
						if (GunGame.loc.get("GunGame.Spawns") == null) {
							i = 1;
						}else {
							i = GunGame.loc.getInt("GunGame.Spawns");
							i = i+1;
							
						}	
						Location loc = p.getLocation(); 
			            double x = loc.getX();
			            double y = loc.getY();
			            double z = loc.getZ();
			            // Pitch and yaw are floats widened to double for storage; join and leave
			            // cast them back to float when building a Location.
			            double pitch = loc.getPitch();
			            double yaw = loc.getYaw();
			            
						// Each spawn is kept as a world name plus coordinates and view angles, the
						// same keys join reads below.
						GunGame.loc.set("GunGame.Spawn." + i +".World", p.getWorld().getName());
			            GunGame.loc.set("GunGame.Spawn." + i +".X", x);
			            GunGame.loc.set("GunGame.Spawn." + i +".Y", y);
			            GunGame.loc.set("GunGame.Spawn." + i +".Z", z);
			            GunGame.loc.set("GunGame.Spawn." + i +".Pitch", pitch);
			            GunGame.loc.set("GunGame.Spawn." + i +".Yaw", yaw);
			            // The counter has to match the highest index written, because join draws a
			            // random index from 1 up to this value and reads the keys for it.
			            GunGame.loc.set("GunGame.Spawns", i);
			            try {
							// If saving throws, only the message is printed and the player gets no
							// confirmation, but the new values remain set in the in-memory
							// configuration.
							GunGame.loc.save(GunGame.location);
							p.sendMessage(GunGame.prefix + "§aThe " + i + ". Spawn has been placed!");
						} catch (IOException e) {
							 System.err.println("Error: " + e.getMessage());
						}
					}
				}
				 // The lobby is a single fixed slot, so each setlobby overwrites the previous
				 // values. No branch in this method reads the Lobby keys back.
				 if(args[0].equalsIgnoreCase("setlobby")) {
					if(!p.hasPermission("GunGame.admin")) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NoPerm")));
					} else {
				 Location loc = p.getLocation();
				 double x = loc.getX();
				 double y = loc.getY();
				 double z = loc.getZ();
				 double pitch = loc.getPitch();
				 double yaw = loc.getYaw();
				 GunGame.loc.set("GunGame.Lobby.World", p.getWorld().getName());
				 GunGame.loc.set("GunGame.Lobby.X", x);
				 GunGame.loc.set("GunGame.Lobby.Y", y);
				 GunGame.loc.set("GunGame.Lobby.Z", z);
				 GunGame.loc.set("GunGame.Lobby.Pitch", pitch);
				 GunGame.loc.set("GunGame.Lobby.Yaw", yaw);
				 try {
					 GunGame.loc.save(GunGame.location);
					 p.sendMessage(GunGame.prefix + "§aThe Lobby has been placed!");
				 } catch (IOException e) {
					 System.err.println("Error: " + e.getMessage());
				 }
					}
			}
				// Join has no permission check, so any player can use it.
				if (args[0].equalsIgnoreCase("join")) {
					// A second join is refused because it would store the inventory again and
					// overwrite the stored one with the game kit.
					if(GunGame.ingame.contains(p)) {
							p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.AlreadyInGame")));
							return true;
					}else if (GunGame.loc.getInt("GunGame.Spawns") < 1) {
						p.sendMessage(GunGame.prefix + "§cNo spawn has been set yet!");
						return true;
					}else {
						// Health and food are reset and the player is added to the ingame set
						// before teleporting, so the player counts as in game for the rest of this
						// branch.
						p.setHealth(20);
						p.setFoodLevel(20);
						    GunGame.ingame.add(p);
							Random rnd = new Random();
							// nextInt needs a positive bound, so a join is refused above until at
							// least one spawn is set. With Spawns = 3 it returns 0 to 2, and the +1
							// maps that to the stored keys Spawn.1 to Spawn.3.
							int i = rnd.nextInt(GunGame.loc.getInt("GunGame.Spawns")) + 1;
							p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.JoinMessage")));
							// The world is looked up by the name setspawn stored, and the angles
							// are read back with the Yaw and Pitch keys that setspawn wrote.
							World w = Bukkit.getWorld(GunGame.loc.getString("GunGame.Spawn." + i + ".World"));
	                        double x = GunGame.loc.getDouble("GunGame.Spawn." + i + ".X");
	                        double y = GunGame.loc.getDouble("GunGame.Spawn." + i + ".Y");
	                        double z = GunGame.loc.getDouble("GunGame.Spawn." + i + ".Z");
	                        double yaw = GunGame.loc.getDouble("GunGame.Spawn." + i + ".Yaw");
	                        double pitch = GunGame.loc.getDouble("GunGame.Spawn." + i + ".Pitch");
	                        Location loc = new Location(w, x, y, z,(float) yaw,(float) pitch);
	                        p.teleport(loc);
	                        
	                        // The contents are saved under keys built from the player's name
	                        // before the inventory is cleared; reversing the order would store an
	                        // empty inventory. Leave reads these same keys back.
	                        GunGame.inv.set("GunGame.Inv." + p.getName(), p.getInventory().getContents());
	                		GunGame.inv.set("GunGame.Arm." + p.getName(), p.getInventory().getArmorContents());
	                		p.getInventory().clear();
	                		p.getInventory().setArmorContents(null);
	                		
	                		// Level holds the whole-number level and Level1 holds the float
	                		// progress from getExp; leave restores both from these keys.
	                		GunGame.inv.set("GunGame." + p.getName() + ".Level", p.getLevel());
	                		GunGame.inv.set("GunGame." + p.getName() + ".Level1", p.getExp());
	                		p.setLevel(0);
	                		p.setExp(0);
	                		// The weapon's type comes from the numeric item id stored at
	                		// Level.0.Weapon in the level configuration.
	                		ItemStack weapon = new ItemStack(GunGame.lvl.getInt("GunGame.Level.0.Weapon"));
	                		ItemMeta weaponMeta = weapon.getItemMeta();
	                		// Each of the three weapon enchantment slots works the same way. The
	                		// configured name is matched case-insensitively against sharpness,
	                		// fire and knockback, and a name matching none of them adds nothing.
	                		// The level comes from the slot's matching Level key, and passing true
	                		// lets that level exceed the enchantment's normal maximum.
	                		if(!(GunGame.lvl.get("GunGame.Level.0.WeaponEnchantment1") == "0")) {
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("sharpness")) {
	                				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("fire")) {
	                				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment1").equalsIgnoreCase("knockback")) {
	                				weaponMeta.addEnchant(Enchantment.KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment1Level"), true);
	                			}
	                		}
	                		// Second weapon slot, handled with the same name matching as the
	                		// first.
	                		if(!(GunGame.lvl.get("GunGame.Level.0.WeaponEnchantment2") == "0")) {
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("sharpness")) {
	                				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("fire")) {
	                				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment2").equalsIgnoreCase("knockback")) {
	                				weaponMeta.addEnchant(Enchantment.KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment2Level"), true);
	                			}
	                		}
	                		// Third weapon slot; any enchantments added to the meta take effect
	                		// only once it is set back on the item below.
	                		if(!(GunGame.lvl.get("GunGame.Level.0.WeaponEnchantment3") == "0")) {
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("sharpness")) {
	                				weaponMeta.addEnchant(Enchantment.DAMAGE_ALL, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("fire")) {
	                				weaponMeta.addEnchant(Enchantment.FIRE_ASPECT, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
	                			}
	                			if(GunGame.lvl.getString("GunGame.Level.0.WeaponEnchantment3").equalsIgnoreCase("knockback")) {
	                				weaponMeta.addEnchant(Enchantment.KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.WeaponEnchantment3Level"), true);
	                			}
	                		}
	                		// The meta is applied after all three slots, so every enchantment
	                		// added above ends up on the weapon.
	                		weapon.setItemMeta(weaponMeta);
	                		ItemStack bow; 
	                		// A real bow is built only when Level.0.Bow is true. Its slots accept
	                		// arrowdamage, arrowfire, infinity and punch, matched the same way as
	                		// the weapon names.
	                		if (GunGame.lvl.getBoolean("GunGame.Level.0.Bow")){
	                		    bow = new ItemStack(Material.BOW);
	                		    ItemMeta bowMeta = bow.getItemMeta();
	                		    if(!(GunGame.lvl.get("GunGame.Level.0.BowEnchantment1") == "0")) {
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowdamage")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("arrowfire")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_FIRE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("infinity")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_INFINITE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment1").equalsIgnoreCase("punch")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment1Level"), true);
		                			}
		                		}
		                		// Second bow slot, with the same matching as the first.
		                		if(!(GunGame.lvl.get("GunGame.Level.0.BowEnchantment2") == "0")) {
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowdamage")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("arrowfire")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_FIRE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("infinity")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_INFINITE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment2").equalsIgnoreCase("punch")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment2Level"), true);
		                			}
		                		}
		                		// Third bow slot; the bow's meta is applied after it, just as the
		                		// weapon's was.
		                		if(!(GunGame.lvl.get("GunGame.Level.0.BowEnchantment3") == "0")) {
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowdamage")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_DAMAGE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("arrowfire")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_FIRE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("infinity")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_INFINITE, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
		                			}
		                			if(GunGame.lvl.getString("GunGame.Level.0.BowEnchantment3").equalsIgnoreCase("punch")) {
		                				bowMeta.addEnchant(Enchantment.ARROW_KNOCKBACK, GunGame.lvl.getInt("GunGame.Level.0.BowEnchantment3Level"), true);
		                			}
		                		}
		                		bow.setItemMeta(bowMeta);
	                		}else {
	                			// Without a bow, bow is still an AIR stack, so the add
	                			// below needs no branch of its own.
	                			bow = new ItemStack(Material.AIR);
	                		}
	                		// Level and inventory are reset again right before the kit goes in, so
	                		// only kit items end up in the inventory.
	                		p.setLevel(0);
	                		p.getInventory().clear();
	                		p.getInventory().setArmorContents(null);
	                		// addItem places the weapon first and then the bow, each in the first
	                		// free slot.
	                		p.getInventory().addItem(weapon);
	                		p.getInventory().addItem(bow);
	                		// Arrows are added only for a positive count, so a zero or missing
	                		// Arrows key gives none.
	                		if (GunGame.lvl.getInt("GunGame.Level.0.Arrows") > 0) {
	                			p.getInventory().addItem(new ItemStack(Material.ARROW, GunGame.lvl.getInt("GunGame.Level.0.Arrows")));
	                		}
	                		// Each armor piece is built from a numeric item id in the level
	                		// configuration, read the same way as the weapon.
	                		p.getInventory().setHelmet(new ItemStack(GunGame.lvl.getInt("GunGame.Level.0.Helmet")));
	                		p.getInventory().setChestplate(new ItemStack(GunGame.lvl.getInt("GunGame.Level.0.Chestplate")));
	                		p.getInventory().setLeggings(new ItemStack(GunGame.lvl.getInt("GunGame.Level.0.Leggings")));
	                		p.getInventory().setBoots(new ItemStack(GunGame.lvl.getInt("GunGame.Level.0.Boots")));
	                		// Golden apples follow the same rule as arrows: a zero or missing
	                		// count adds none.
	                		if (GunGame.lvl.getInt("GunGame.Level.0.GoldApples") > 0) {
	                			p.getInventory().addItem(new ItemStack(Material.GOLDEN_APPLE, GunGame.lvl.getInt("GunGame.Level.0.GoldApples")));
	                		}
	                		
	                		// Saving writes the stored inventory and experience to disk. A failure
	                		// only prints a stack trace, and the player stays in game with the
	                		// kit.
	                		try {
	                			GunGame.inv.save(GunGame.inventorys);
	                		}catch(IOException e) {
	                			e.printStackTrace();
	                		}
					}
				}
				// Leave is allowed only for players in the ingame set, which keeps the restore
				// below from reading keys that join never wrote for this player.
				if (args[0].equalsIgnoreCase("leave")) {
						if(!(GunGame.ingame.contains(p))) {
							p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NotInGameMessage")));
							return true;
						}else { 
							// The player is removed from the set and the kit is cleared before
							// anything is restored, so no game items remain mixed with the
							// restored ones.
							GunGame.ingame.remove(p);
							p.getInventory().clear();
							// These keys are only written by setleaveplace; until then the player
							// leaves where they stand.
							if (GunGame.loc.getString("GunGame.Leaveplace.World") != null) {
								World w = Bukkit.getWorld(GunGame.loc.getString("GunGame.Leaveplace.World"));
		                        double x = GunGame.loc.getDouble("GunGame.Leaveplace.X");
		                        double y = GunGame.loc.getDouble("GunGame.Leaveplace.Y");
		                        double z = GunGame.loc.getDouble("GunGame.Leaveplace.Z");
		                        double yaw = GunGame.loc.getDouble("GunGame.Leaveplace.Yaw");
		                        double pitch = GunGame.loc.getDouble("GunGame.Leaveplace.Pitch");
		                        Location loc = new Location(w, x, y, z,(float) yaw,(float) pitch);
		                        p.teleport(loc);
							}
	                        // Armor and contents are read back as the ItemStack arrays join stored
	                        // under this player's name.
	                        p.getInventory().setArmorContents((ItemStack[]) GunGame.inv.get("GunGame.Arm." + p.getName()));
	                        p.getInventory().setContents((ItemStack[]) GunGame.inv.get("GunGame.Inv." + p.getName()));
	                        p.setLevel(GunGame.inv.getInt("GunGame." + p.getName() + ".Level"));
	                        // Level1 was stored from getExp, so it is cast back to float for
	                        // setExp.
	                        p.setExp((float) GunGame.inv.get("GunGame." + p.getName() + ".Level1"));
	                        p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.LeaveMessage")));
					}
				}
				// Like the lobby, the leave place is a single slot that each call overwrites;
				// leave teleports players there once the World key exists.
				if (args[0].equalsIgnoreCase("setleaveplace")) {
					if(!(p.hasPermission("GunGame.admin"))) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NoPerm")));
					}else {
						Location loc = p.getLocation(); 
			            double x = loc.getX();
			            double y = loc.getY();
			            double z = loc.getZ();
			            double pitch = loc.getPitch();
			            double yaw = loc.getYaw();
			            
						GunGame.loc.set("GunGame.Leaveplace.World", p.getWorld().getName());
			            GunGame.loc.set("GunGame.Leaveplace.X", x);
			            GunGame.loc.set("GunGame.Leaveplace.Y", y);
			            GunGame.loc.set("GunGame.Leaveplace.Z", z);
			            GunGame.loc.set("GunGame.Leaveplace.Pitch", pitch);
			            GunGame.loc.set("GunGame.Leaveplace.Yaw", yaw);
			            try {
							// As with the other setup commands, a failed save prints only the
							// error message and skips the confirmation.
							GunGame.loc.save(GunGame.location);
							p.sendMessage(GunGame.prefix + "§aThe Leaveplace has been set!");
						} catch (IOException e) {
							 System.err.println("Error: " + e.getMessage());
						}
					}
				}
			}
		}
		// Returning true tells Bukkit the command was handled, so it sends no usage text after it.
		return true;
	}

}
