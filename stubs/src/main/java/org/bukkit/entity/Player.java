// Stand-in for the Spigot 1.16.5 server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public class Player extends CommandSender {
    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public CraftWorld getWorld() { return location.getWorld(); }

    public void teleport(Location to) {
        location = to;
        // Bukkit's teleport returns a boolean and sends no chat line; this one records the target.
        sendMessage("teleport " + to);
    }

    public void step() { sendMessage("moved to " + location.subtract(-1, 0, 0)); }
}
