// Stand-in for the Spigot 1.16.5 server.
package org.bukkit;

import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

public class Location {
    private final CraftWorld world;
    private double x, y, z;
    private final float yaw, pitch;

    public Location(CraftWorld world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(CraftWorld world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public CraftWorld getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    public Location subtract(double x, double y, double z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }

    /**
     * toString gives only the five numbers separated by spaces and omits the world, unlike Bukkit,
     * which prints a labelled Location{world=...} form.
     */
    @Override
    public String toString() { return x + " " + y + " " + z + " " + yaw + " " + pitch; }
}
