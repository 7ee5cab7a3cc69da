// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A player's 36 slots and 4 armour slots (boots, leggings, chestplate, helmet). Items go in and
 * out as copies, and air counts as an empty slot.
 */
public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return copy(contents, contents.length);
	}

	public void setContents(ItemStack[] items) {
		System.arraycopy(copy(items, contents.length), 0, contents, 0, contents.length);
	}

	public ItemStack[] getArmorContents() {
		return copy(armor, armor.length);
	}

	/** Puts on the four pieces; null takes all armour off. */
	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(copy(items == null ? new ItemStack[0] : items, armor.length), 0, armor, 0, armor.length);
	}

	public void setBoots(ItemStack item) {
		armor[0] = copy(item);
	}

	public void setLeggings(ItemStack item) {
		armor[1] = copy(item);
	}

	public void setChestplate(ItemStack item) {
		armor[2] = copy(item);
	}

	public void setHelmet(ItemStack item) {
		armor[3] = copy(item);
	}

	/** Empties the 36 slots; the armour stays on. */
	public void clear() {
		java.util.Arrays.fill(contents, null);
	}

	/** Fills stacks of the same item up to their size first, then empty slots; what does not fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item == null || item.getType() == Material.AIR ? 0 : item.getAmount();
			int max = item == null ? 0 : item.getType().getMaxStackSize();
			for (int i = 0; i < contents.length && left > 0; i++) {
				if (item.isSimilar(contents[i]) && contents[i].getAmount() < max) {
					int moved = Math.min(left, max - contents[i].getAmount());
					contents[i].setAmount(contents[i].getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = 0; i < contents.length && left > 0; i++) {
				if (contents[i] == null) {
					contents[i] = item.clone();
					contents[i].setAmount(Math.min(left, max));
					left -= contents[i].getAmount();
				}
			}
		}
	}

	private static ItemStack copy(ItemStack item) {
		return item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	private static ItemStack[] copy(ItemStack[] items, int size) {
		ItemStack[] copy = new ItemStack[size];
		for (int i = 0; i < Math.min(size, items.length); i++) {
			copy[i] = copy(items[i]);
		}
		return copy;
	}
}
