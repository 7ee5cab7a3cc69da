// Stand-in for the Bukkit API (no registry here serves it): only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A configuration read from and written to a YAML file through SnakeYAML. Items are written as
 * plain maps, so the file loads again as plain YAML.
 */
public class YamlConfiguration extends FileConfiguration {

	/** The file's values; a missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Object values = new Yaml().load(in);
				if (values instanceof Map) {
					config.root = section((Map<?, ?>) values);
				}
			} catch (IOException | YAMLException e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	/** The same map with its keys as strings, as paths name them. */
	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
		return section;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(plain(root));
	}

	private static Object plain(Object value) {
		if (value instanceof Map) {
			Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			((Map<?, ?>) value).forEach((key, child) -> map.put(key, plain(child)));
			return map;
		}
		if (value instanceof Object[]) {
			List<Object> list = new ArrayList<Object>();
			for (Object child : (Object[]) value) {
				list.add(plain(child));
			}
			return list;
		}
		return value instanceof ItemStack ? ((ItemStack) value).serialize() : value;
	}
}
