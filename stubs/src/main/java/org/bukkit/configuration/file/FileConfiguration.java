/*
 * Stand-in for Bukkit's FileConfiguration, not the real API: a YAML file read with snakeyaml,
 * looked up by dotted paths.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object root;

    private FileConfiguration(Object root) { this.root = root; }

    /** A missing or unreadable file gives an empty configuration. */
    public static FileConfiguration load(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            return new FileConfiguration(Collections.emptyMap());
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    /** An empty list when the path is absent or holds no list. */
    public List<String> getStringList(String path) {
        List<String> list  = new ArrayList<>();
        Object       value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) list.add(String.valueOf(item));
        }
        return list;
    }
}
