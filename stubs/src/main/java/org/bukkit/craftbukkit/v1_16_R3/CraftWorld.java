// Stand-in for the Spigot 1.16.5 server.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;

public class CraftWorld {
    private final WorldServer handle = new WorldServer();

    public WorldServer getHandle() { return handle; }
}
