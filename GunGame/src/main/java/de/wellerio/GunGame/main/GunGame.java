/*
 * Bukkit plugin entry class that holds the plugin's shared state in static fields and runs
 * startup. When the class is initialised, it loads four YAML files from plugins/GunGame into
 * static configurations. onEnable then registers the death listener and the gungame command,
 * writes the language defaults, has Level.level() write the level defaults, and reads the maximum
 * level again. Other classes reach the prefix, the in-game player list and every configuration
 * through these static fields.
 */
package de.wellerio.GunGame.main;

import de.wellerio.GunGame.Commands.GunGameCommand;
import de.wellerio.GunGame.Listener.PlayerDeathListerner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class GunGame extends JavaPlugin{
	
	public static String prefix = "§8[§1Gun§4Game§8] ";
	/**
	 * Players currently in the game; the list is static, so every class reads and changes this
	 * same list.
	 */
	public static ArrayList<Player> ingame = new ArrayList<Player>();
	/**
	 * These paths are relative to the server's working directory, not the plugin's data folder.
	 * Each configuration below is loaded once from its file, when the class is initialised, in
	 * declaration order.
	 */
	public static File location = new File("plugins/GunGame", "location.yml");
	public static FileConfiguration loc= YamlConfiguration.loadConfiguration(location);
	public static File inventorys = new File("plugins/GunGame", "inventory.yml");
	public static FileConfiguration inv = YamlConfiguration.loadConfiguration(inventorys);
	public static File language = new File("plugins/GunGame", "language.yml");
	public static FileConfiguration lng = YamlConfiguration.loadConfiguration(language);
	public static File level = new File("plugins/GunGame", "Levels.yml");
	public static FileConfiguration lvl = YamlConfiguration.loadConfiguration(level);
	/**
	 * Read again in onEnable once Level.level() has registered the defaults, so a first start
	 * without Levels.yml gets MaxLevel's default too.
	 */
	public static int maxlvl = lvl.getInt("GunGame.MaxLevel");
	
	/**
	 * The listener and command are registered first, then language and level defaults are written
	 * to disk, and maxlvl is read again only after Level.level() has run.
	 */
	public void onEnable(){
		System.out.println("=======================================================");
		System.out.println("|                                                     |");
		System.out.println("|                     GunGame                         |");
		System.out.println("|                    by sample                        |");
		System.out.println("|  		  Copyright (C) 2014  author  	       |");
		System.out.println("|                                                     |");
		System.out.println("|        This program is not free software!           |");
		System.out.println("|    You are not allowed to use, modify or spread     |");
		System.out.println("|  it without the agreement of the copyright holder.  |");
		System.out.println("|                                                     |");
		System.out.println("|                                                     |");
		System.out.println("=======================================================");
		loadListener();
		loadCommand();
		language();
		Level.level();
		maxlvl = lvl.getInt("GunGame.MaxLevel");
		
	}
	
	public void loadListener(){
		Bukkit.getPluginManager().registerEvents(new PlayerDeathListerner(this), this);
	}
	
	public void loadCommand(){
		// getCommand returns null if gungame is not declared in the plugin's plugin.yml, so this
		// line depends on that declaration.
		getCommand("gungame").setExecutor(new GunGameCommand());
	}
	
	/**
	 * Registers the default messages. copyDefaults followed by save writes every key missing from
	 * language.yml and keeps values already edited there. The messages carry & colour codes and
	 * the <killedplayer> and <killer> tokens.
	 */
	public void language(){
		lng.addDefault("GunGame.NoPerm", "&cYou arn't allowed to use this command!");
		lng.addDefault("GunGame.AlreadyInGame", "&cYou are already playing!");
		lng.addDefault("GunGame.JoinMessage", "&aHave a nice game!");
		lng.addDefault("GunGame.NotInGameMessage", "&cYou aren't in the game!");
		lng.addDefault("GunGame.LeaveMessage", "&aBye Bye!");
		lng.addDefault("GunGame.KillMessageWithKiller", "&6<killedplayer> &bhas been killed by &6<killer>&b!");
		lng.addDefault("GunGame.KillMessageWithoutKiller", "&6<killedplayer> &bhas died!");
		lng.addDefault("GunGame.MaxLevelReached", "&aYou reached the max. Level!");
		
		lng.options().copyDefaults(true);
		try {
			lng.save(language);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
