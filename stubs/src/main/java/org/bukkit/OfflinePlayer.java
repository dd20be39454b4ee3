/*
 * Stand-in for Bukkit's OfflinePlayer, not the real API: the type that placeholder requests take.
 */
package org.bukkit;

public interface OfflinePlayer {}
