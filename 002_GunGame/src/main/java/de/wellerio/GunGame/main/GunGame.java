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

public class GunGame extends JavaPlugin {

	public static String prefix = "§8[§1Gun§4Game§8] ";
	public static ArrayList<Player> ingame = new ArrayList<Player>();
	/**
	 * These files load once, when the class is initialised, which is before onEnable runs. The
	 * path is relative to the server's working directory, and a missing file gives an empty
	 * configuration.
	 */
	public static File location = new File(("plugins/GunGame"), "location.yml");
	public static FileConfiguration loc = YamlConfiguration.loadConfiguration(location);
	public static File inventorys = new File(("plugins/GunGame"), "inventory.yml");
	public static FileConfiguration inv = YamlConfiguration.loadConfiguration(inventorys);
	public static File language = new File(("plugins/GunGame"), "language.yml");
	public static FileConfiguration lng = YamlConfiguration.loadConfiguration(language);

	public void onEnable() {
		System.out.println("=======================================================");
		System.out.println("|                                                     |");
		System.out.println("|                     GunGame                         |");
		System.out.println("|  		  Copyright (C) 2014  author  	       |");
		System.out.println("|                                                     |");
		System.out.println("|        This program is not free software!           |");
		System.out.println("|    You are not allowed to use, modify or spread     |");
		System.out.println("|  it without the agreement of the copyright holder.  |");
		System.out.println("|                                                     |");
		System.out.println("|                                                     |");
		System.out.println("|                                                     |");
		System.out.println("=======================================================");
		loadListener();
		loadCommand();
		language();
	}

	public void loadListener() {
		Bukkit.getPluginManager().registerEvents(
				new PlayerDeathListerner(this), this);
	}

	public void loadCommand() {
		// The "gungame" command must be declared in plugin.yml. Otherwise getCommand returns null
		// and enabling fails here.
		this.getCommand("gungame").setExecutor(new GunGameCommand());
	}

	public void language() {
		lng.addDefault("GunGame.NoPerm", "&cYou arn't allowed to use this command!");
		lng.addDefault("GunGame.AlreadyInGame", "&cYou are already playing!");
		lng.addDefault("GunGame.JoinMessage", "&aHave a nice game!");
		lng.addDefault("GunGame.NotInGameMessage", "&cYou aren't in the game!");
		lng.addDefault("GunGame.LeaveMessage", "&aBye Bye!");
		lng.addDefault("GunGame.KillMessageWithKiller", "&6<killedplayer> &bhas been killed by &6<killer>&b!");
		lng.addDefault("GunGame.KillMessageWithoutKiller", "&6<killedplayer> &bhas died!");
		lng.addDefault("GunGame.MaxLevelReached", "&aYou reached the max. Level!");
		// copyDefaults only fills keys the file lacks, so messages an admin has edited survive
		// each restart.
		lng.options().copyDefaults(true);
		try {
			lng.save(language);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
