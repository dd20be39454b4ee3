/*
 * Stand-in for PlaceholderAPI's PlaceholderExpansion, not the real library.
 */
package me.clip.placeholderapi.expansion;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public boolean persist() { return false; }

    /** The value of {@code %identifier_params%}, or null when it is unknown. */
    public String onRequest(OfflinePlayer player, String params) { return null; }

    public boolean register() { return true; }
}
