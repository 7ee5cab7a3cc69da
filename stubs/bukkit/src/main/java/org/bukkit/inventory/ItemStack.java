// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		this.meta = type == Material.AIR ? null : new ItemMeta();
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	/** An item by its numeric id, as the ids in Levels.yml are given. */
	public ItemStack(int typeId) {
		this(material(typeId));
	}

	private static Material material(int typeId) {
		Material type = Material.getMaterial(typeId);
		if (type == null) {
			throw new IllegalArgumentException("The stand-in knows no item with id " + typeId);
		}
		return type;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy of the item's meta, or null for air. */
	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/** Whether the two can stack: the same type and meta. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type
				&& (meta == null ? other.meta == null : other.meta != null && meta.getEnchants().equals(other.meta.getEnchants()));
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.setItemMeta(meta);
		return copy;
	}

	/** The item as plain values, the way it is written to a YAML file. */
	public Map<String, Object> serialize() {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("type", type.name());
		values.put("amount", amount);
		if (meta != null && !meta.getEnchants().isEmpty()) {
			Map<String, Object> enchants = new LinkedHashMap<String, Object>();
			meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.name(), level));
			values.put("enchants", enchants);
		}
		return values;
	}

	@Override
	public String toString() {
		return serialize().toString();
	}
}
