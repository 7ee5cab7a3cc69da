// Stand-in for the Bukkit API (no registry here serves it): only the materials that the plug-in
// and its Levels.yml use, with their numeric item ids and stack sizes.
package org.bukkit;

public enum Material {
	AIR(0, 0), BOW(261, 1), ARROW(262, 64), WOOD_SWORD(268, 1), STONE_SWORD(272, 1), LEATHER_HELMET(298, 1),
	LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1), LEATHER_BOOTS(301, 1), GOLDEN_APPLE(322, 64);

	private final int id;
	private final int maxStackSize;

	Material(int id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	/** The material with this item id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
