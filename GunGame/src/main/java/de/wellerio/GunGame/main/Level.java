/*
 * Registers the default contents of Levels.yml and writes them to disk. level() adds a MaxLevel
 * default, then the same twenty keys under GunGame.Level.N for each N from 0 to 5. Each block
 * holds a weapon id with three enchantment name and level pairs, a bow flag with three more pairs,
 * arrow and golden-apple counts, and four armour ids. It then copies the defaults into the shared
 * GunGame.lvl and saves it to GunGame.level. GunGame.onEnable calls it after the language defaults
 * and before it reads maxlvl again.
 */
package de.wellerio.GunGame.main;

import java.io.IOException;

public class Level {

	/**
	 * This must run before anything reads level keys from GunGame.lvl. addDefault only sets a
	 * fallback, so a value already present in Levels.yml wins over the one given here.
	 */
	public static void level(){
		// 5 matches the highest block below: indices 0 to 5 give six levels.
		// Raising it without adding a GunGame.Level.N block leaves that level without defaults.
		GunGame.lvl.addDefault("GunGame.MaxLevel", Integer.valueOf(5));
		
		// Level 0 is the starting kit: only a weapon id, with every enchantment name the string
		// "0" and every count, enchantment level and armour id 0.
		GunGame.lvl.addDefault("GunGame.Level.0.Weapon", Integer.valueOf(268));
		// Enchantment names are stored as strings and their levels as integers, so each name and
		// level pair needs the matching getter.
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Bow", false);
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.0.BowEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Arrows", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.GoldApples", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Helmet", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Chestplate", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Leggings", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.0.Boots", Integer.valueOf(0));
		
		// Level 1 repeats level 0 and adds a chestplate id of 299; every other key is unchanged.
		GunGame.lvl.addDefault("GunGame.Level.1.Weapon", Integer.valueOf(268));
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.Bow", false);
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.1.BowEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.Arrows", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.GoldApples", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.Helmet", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.Chestplate", Integer.valueOf(299));
		GunGame.lvl.addDefault("GunGame.Level.1.Leggings", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.1.Boots", Integer.valueOf(0));
		
		// Level 2 switches Bow to true, gives 3 arrows and adds a helmet id of 298 on top of the
		// level 1 kit.
		GunGame.lvl.addDefault("GunGame.Level.2.Weapon", Integer.valueOf(268));
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.Bow", true);
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.2.BowEnchantment3Level", Integer.valueOf(0));
		// Each block lists the whole kit rather than a change from the previous level, so editing
		// one level's default leaves the others as they are.
		GunGame.lvl.addDefault("GunGame.Level.2.Arrows", Integer.valueOf(3));
		GunGame.lvl.addDefault("GunGame.Level.2.GoldApples", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.Helmet", Integer.valueOf(298));
		GunGame.lvl.addDefault("GunGame.Level.2.Chestplate", Integer.valueOf(299));
		GunGame.lvl.addDefault("GunGame.Level.2.Leggings", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.2.Boots", Integer.valueOf(0));
		
		// Level 3 raises arrows from 3 to 5 and adds a leggings id of 300; the weapon and other
		// slots match level 2.
		GunGame.lvl.addDefault("GunGame.Level.3.Weapon", Integer.valueOf(268));
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.Bow", true);
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.3.BowEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.Arrows", Integer.valueOf(5));
		GunGame.lvl.addDefault("GunGame.Level.3.GoldApples", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.3.Helmet", Integer.valueOf(298));
		GunGame.lvl.addDefault("GunGame.Level.3.Chestplate", Integer.valueOf(299));
		GunGame.lvl.addDefault("GunGame.Level.3.Leggings", Integer.valueOf(300));
		GunGame.lvl.addDefault("GunGame.Level.3.Boots", Integer.valueOf(0));
		
		// Level 4 is the first level to change the weapon id, from 268 to 272, and it adds boots,
		// so all four armour slots are filled from here on.
		GunGame.lvl.addDefault("GunGame.Level.4.Weapon", Integer.valueOf(272));
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.Bow", true);
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.4.BowEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.Arrows", Integer.valueOf(5));
		GunGame.lvl.addDefault("GunGame.Level.4.GoldApples", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.4.Helmet", Integer.valueOf(298));
		GunGame.lvl.addDefault("GunGame.Level.4.Chestplate", Integer.valueOf(299));
		GunGame.lvl.addDefault("GunGame.Level.4.Leggings", Integer.valueOf(300));
		GunGame.lvl.addDefault("GunGame.Level.4.Boots", Integer.valueOf(301));
		
		// Level 5 is the highest index and matches the MaxLevel default. It keeps the level 4
		// weapon and armour and adds the first enchantment and the first golden apple.
		GunGame.lvl.addDefault("GunGame.Level.5.Weapon", Integer.valueOf(272));
		// "sharpness" with level 1 fills only the first weapon enchantment pair; the other two
		// pairs stay "0" and 0.
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment1", "sharpness");
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment1Level", Integer.valueOf(1));
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.5.WeaponEnchantment3Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.5.Bow", true);
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment1", "0");
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment1Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment2", "0");
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment2Level", Integer.valueOf(0));
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment3", "0");
		GunGame.lvl.addDefault("GunGame.Level.5.BowEnchantment3Level", Integer.valueOf(0));
		// Unlike levels 0 to 4, Arrows here is the string "infinity" rather than an integer. Code
		// that reads this key therefore meets both a number and this text, and Bukkit's getInt
		// gives 0 for this value.
		GunGame.lvl.addDefault("GunGame.Level.5.Arrows", "infinity");
		GunGame.lvl.addDefault("GunGame.Level.5.GoldApples", Integer.valueOf(1));
		GunGame.lvl.addDefault("GunGame.Level.5.Helmet", Integer.valueOf(298));
		GunGame.lvl.addDefault("GunGame.Level.5.Chestplate", Integer.valueOf(299));
		GunGame.lvl.addDefault("GunGame.Level.5.Leggings", Integer.valueOf(300));
		GunGame.lvl.addDefault("GunGame.Level.5.Boots", Integer.valueOf(301));
		
		// copyDefaults(true) makes save write every default key missing from Levels.yml, so a
		// first start produces the full file. Keys that are already set keep their values.
		GunGame.lvl.options().copyDefaults(true);
		try {
			GunGame.lvl.save(GunGame.level);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
}
