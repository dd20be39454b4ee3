/*
 * Stand-in for PlaceholderAPI's PlaceholderExpansion, not the real library: register() hands the
 * expansion to the PlaceholderAPI plug-in stand-in.
 */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public boolean persist() { return false; }

    /** The value of {@code %identifier_params%}, or null when it is unknown. */
    public String onRequest(OfflinePlayer player, String params) { return null; }

    /** False when no PlaceholderAPI plug-in is enabled. */
    public boolean register() {
        if (!(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin papi)) return false;
        papi.register(this);
        return true;
    }
}
