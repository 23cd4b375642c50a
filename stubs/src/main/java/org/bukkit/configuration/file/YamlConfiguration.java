// Stand-in for Bukkit's YAML config: dotted paths are nested sections of a YAML file, which SnakeYAML reads and writes.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration{

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final File file;
	private boolean copyDefaults;

	public YamlConfiguration(File file){
		this.file = file;
		if (file.exists()){
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)){
				Map<String, Object> sections = new Yaml().load(reader);
				if (sections != null){
					flatten("", sections);
				}
			}
			catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}
	private void flatten(String prefix, Map<?, ?> sections){
		for (Map.Entry<?, ?> entry : sections.entrySet()){
			if (entry.getValue() instanceof Map){
				flatten(prefix + entry.getKey() + ".", (Map<?, ?>) entry.getValue());
			}
			else{
				values.put(prefix + entry.getKey(), entry.getValue());
			}
		}
	}
	public YamlConfiguration options(){
		return this;
	}
	public void copyDefaults(boolean copyDefaults){
		this.copyDefaults = copyDefaults;
	}
	public void addDefault(String path, Object value){
		defaults.put(path, value);
	}
	public void set(String path, Object value){
		// Setting null keeps the path with a null value, which hides any default and is written on
		// save, unlike Bukkit, where set with null removes the path.
		values.put(path, value);
	}
	private Object get(String path){
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}
	public String getString(String path){
		return get(path) == null ? null : get(path).toString();
	}
	public int getInt(String path){
		return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
	}
	public void save(){
		Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		all.putAll(values);
		Map<String, Object> root = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : all.entrySet()){
			String[] keys = entry.getKey().split("\\.");
			Map<String, Object> section = root;
			for (int i = 0; i < keys.length - 1; i++){
				section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
			}
			section.put(keys[keys.length - 1], entry.getValue());
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)){
			new Yaml(options).dump(root, writer);
		}
		catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
