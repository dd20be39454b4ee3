/*
 * Stand-in for a Bukkit player, not the real API: an online player of the Server stand-in. An
 * operator has every permission, others those whose plugin.yml default is true.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {

    private final Server server;
    private final String name;
    private boolean      op;

    public Player(Server server, String name) {
        this.server = server;
        this.name   = name;
    }

    @Override public String getName() { return name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public boolean hasPermission(String permission) {
        return op || server.isGrantedByDefault(permission);
    }

    @Override
    public void sendMessage(String message) { server.print(name, message); }

    public Spigot spigot() { return new Spigot(); }

    /** Chat components: printed as their text, with each click URL after it. */
    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder(BaseComponent.toPlainText(components));
            for (BaseComponent component : components) {
                if (component.getClickEvent() != null) {
                    line.append(" -> ").append(component.getClickEvent().getValue());
                }
            }
            Player.this.sendMessage(line.toString());
        }
    }
}
