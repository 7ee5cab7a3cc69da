// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	/** Adds the enchantment at this level; the stand-in allows any level, as if ignoreLevelRestriction were true. */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		enchants.put(enchantment, level);
		return true;
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.enchants.putAll(enchants);
		return copy;
	}
}
