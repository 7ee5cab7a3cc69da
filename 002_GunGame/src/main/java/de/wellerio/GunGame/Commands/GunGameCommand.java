package de.wellerio.GunGame.Commands;

import de.wellerio.GunGame.main.GunGame;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /gungame with one argument; each subcommand is matched case-insensitively in its own
 * check.
 */
public class GunGameCommand implements CommandExecutor  {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("gungame")) {
			if(args.length == 0) {
				p.sendMessage(GunGame.prefix + "§cEnter /gg help or /gungame help .");
			}
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					if(p.hasPermission("GunGame.admin")) {
						p.sendMessage("§3==-==" + GunGame.prefix + "§3==-==");
						p.sendMessage("");
						p.sendMessage("§a/gg setlobby");
						p.sendMessage("§a/gg setleaveplace");
						p.sendMessage("§a/gg join");
						p.sendMessage("§a/gg leave");
						p.sendMessage("");
						p.sendMessage("§3==-==-==-==-==-==-==");
					} else {
						p.sendMessage("§3==-==" + GunGame.prefix + "§3==-==");
						p.sendMessage("");
						p.sendMessage("§a/gg join");
						p.sendMessage("§a/gg leave");
						p.sendMessage("");
						p.sendMessage("§3==-==-==-==-==-==-==");
					}
				}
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
					 // Writing the file right away keeps the lobby position across restarts.
					 GunGame.loc.save(GunGame.location);
					 p.sendMessage(GunGame.prefix + "§aThe Lobby has been placed!");
				 } catch (IOException e) {
					 System.err.println("Error: " + e.getMessage());
				 }
					}
			}
				if(args[0].equalsIgnoreCase("join")) {
					// Refusing a second join keeps the stored inventory and level from being
					// overwritten by the wooden-sword kit and level 0 given on the first join.
					if(GunGame.ingame.contains(p)) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.AlreadyInGame")));
						return true;
					}
					 p.setHealth(20.0);
					 p.setFoodLevel(20);
					 GunGame.ingame.add(p);
					 p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.JoinMessage")));
					 // Uses the world name and coordinates written by setlobby; yaw and pitch were
					 // widened from float when stored and are narrowed back here.
					 World w = Bukkit.getWorld(GunGame.loc.getString("GunGame.Lobby.World"));
					 double x = GunGame.loc.getDouble("GunGame.Lobby.X");
					 double y = GunGame.loc.getDouble("GunGame.Lobby.Y");
					 double z = GunGame.loc.getDouble("GunGame.Lobby.Z");
					 double yaw = GunGame.loc.getDouble("GunGame.Lobby.Yaw");
					 double pitch = GunGame.loc.getDouble("GunGame.Lobby.Pitch");
					 Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
					 p.teleport(loc);
					 // The contents are stored before the clear below, under the same key that
					 // leave reads back; reversing the order would store the emptied kit instead
					 // of the player's items.
					 GunGame.inv.set("GunGame.Inv." + p.getName(), p.getInventory().getContents());
					 p.getInventory().clear();
					 p.getInventory().setArmorContents(null);
					 p.getInventory().addItem(new ItemStack(Material.WOOD_SWORD));
					 // Level goes under ".Level" and experience progress under ".Level1"; leave
					 // reads both keys back with getInt and getDouble.
					 GunGame.inv.set("GunGame." + p.getName() + ".Level", p.getLevel());
					 GunGame.inv.set("GunGame." + p.getName() + ".Level1", p.getExp());
					 p.setLevel(0);
					 p.setExp(0.0F);
					 try {
						 GunGame.inv.save(GunGame.inventorys);
					 } catch (IOException e) {
						 e.printStackTrace();
					 }
				}
				if(args[0].equalsIgnoreCase("leave")) {
					// Leave only restores stored state for players who joined, so a stray leave
					// does not replace the current inventory.
					if(!GunGame.ingame.contains(p)) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NotInGameMessage")));
						return true;
					}
					 GunGame.ingame.remove(p);
					 p.getInventory().clear();
					 // Uses the position written by setleaveplace.
					 World w = Bukkit.getWorld(GunGame.loc.getString("GunGame.Leaveplace.World"));
					 double x = GunGame.loc.getDouble("GunGame.Leaveplace.X");
					 double y = GunGame.loc.getDouble("GunGame.Leaveplace.Y");
					 double z = GunGame.loc.getDouble("GunGame.Leaveplace.Z");
					 double yaw = GunGame.loc.getDouble("GunGame.Leaveplace.Yaw");
					 double pitch = GunGame.loc.getDouble("GunGame.Leaveplace.Pitch");
					 Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
					 p.teleport(loc);
					 // Restores the array that join stored under "GunGame.Inv." plus the player's
					 // name.
					 p.getInventory().setContents((ItemStack[]) GunGame.inv.get("GunGame.Inv." + p.getName()));
					
					 p.setLevel(GunGame.inv.getInt("GunGame." + p.getName() + ".Level"));
					 p.setExp((float) GunGame.inv.getDouble("GunGame." + p.getName() + ".Level1"));
					 p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.LeaveMessage")));
				}
				if(args[0].equalsIgnoreCase("setleaveplace")) {
					if(!p.hasPermission("GunGame.admin")) {
						p.sendMessage(GunGame.prefix + ChatColor.translateAlternateColorCodes('&', GunGame.lng.getString("GunGame.NoPerm")));
					} else {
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
					 GunGame.loc.save(GunGame.location);
					 p.sendMessage(GunGame.prefix + "§aThe Leaveplace has been set!");
				 } catch (IOException e) {
					 System.err.println("Error: " + e.getMessage());
				 }
					}
				 }
			}
		}
		return false;
	}
}
