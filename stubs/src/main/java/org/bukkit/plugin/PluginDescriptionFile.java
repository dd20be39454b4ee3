/*
 * Stand-in for Bukkit's PluginDescriptionFile, not the real API: a plug-in's plugin.yml.
 */
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

    public String getName()    { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain()    { return String.valueOf(yaml.get("main")); }

    /** Command names, each with its own section. */
    public Map<String, Object> getCommands() { return section("commands"); }

    /** Permission names, each with its own section. */
    public Map<String, Object> getPermissions() { return section("permissions"); }

    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String key) {
        Object value = yaml.get(key);
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }
}
