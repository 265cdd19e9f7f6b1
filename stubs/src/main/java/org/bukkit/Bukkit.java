// Stand-in for the Spigot 1.16.5 server.
package org.bukkit;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public final class Bukkit {
    public static CraftServer server;

    /**
     * Real Bukkit returns a PluginManager and a BukkitScheduler here, not the server.
     */
    public static CraftServer getPluginManager() { return server; }
    public static CraftServer getScheduler() { return server; }
}
