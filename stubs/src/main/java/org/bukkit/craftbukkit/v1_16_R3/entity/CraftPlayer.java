// Stand-in for the Spigot 1.16.5 server. A player is its own handle and connection.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    public final CraftPlayer playerConnection = this;

    public CraftPlayer(String name, Location location) { super(name, location); }

    public CraftPlayer getHandle() { return this; }
    public void sendPacket(Object packet) { sendMessage(packet.toString()); }
}
