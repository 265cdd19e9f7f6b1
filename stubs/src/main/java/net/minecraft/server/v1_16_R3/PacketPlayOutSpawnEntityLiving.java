// Stand-in for the Spigot 1.16.5 server.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutSpawnEntityLiving {
    private final String line;

    public PacketPlayOutSpawnEntityLiving(EntityArmorStand entity) {
        // Only id, type and position are kept; the real packet also carries rotation and velocity.
        line = "spawn " + entity.getId() + " " + entity.type + " " + entity.x + " " + entity.y + " " + entity.z;
    }

    @Override
    public String toString() { return line; }
}
